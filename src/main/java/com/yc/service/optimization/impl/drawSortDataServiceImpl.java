/*
 * Asks op_orderMapper.drawOrder to pull a sorting line's orders for a date and batch code, passing
 * inputs and output slots in one map. The flag the call writes back decides success or failure,
 * and r_msg becomes the message. A thrown exception, including one from reading back a missing
 * flag, becomes a failure result.
 */
package com.yc.service.optimization.impl;

import com.yc.dao.mapper.op.op_orderMapper;
import com.yc.service.optimization.drawSortDataService;

import common.web.ResponseResult;

import java.util.HashMap;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class drawSortDataServiceImpl implements drawSortDataService {

    @Resource
    private op_orderMapper opOrderMapper;

    @Override
    public ResponseResult drawSortDataOp(String orderDate, String batchCode, Integer lineCode)
    {
        try {

            // r_flag and r_msg are filled in as output parameters by the mapper call
            HashMap<String, Object> paramMap = new HashMap<String, Object>(5);
            paramMap.put("i_orderDate", orderDate);
            paramMap.put("i_lineCode", lineCode);
            paramMap.put("i_batchCode", batchCode);
            // If drawOrder leaves r_flag unchanged, the seeded 0 is read as success.
            paramMap.put("r_flag", 0);
            paramMap.put("r_msg", "");
            opOrderMapper.drawOrder(paramMap);
            int r_flag = (int) paramMap.get("r_flag");
            String r_msg = (String) paramMap.get("r_msg");
            if (r_flag == 0) {
                return ResponseResult.success(r_msg);
            } else {
                return ResponseResult.fail(r_msg);
            }
        } catch (Exception ex) {
            return ResponseResult.fail("抽取分拣线订单数据异常：" + ex.getMessage());
        }
    }
}
