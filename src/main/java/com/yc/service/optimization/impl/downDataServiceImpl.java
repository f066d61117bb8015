/*
 * Loads one order date's data in two stages that must run in order. downIoData copies order info
 * and customer sequences from the tx mapper into the dl mapper in chunks. Only if that succeeds
 * does downSortData call dlDataMapper.downData for the same date. Each stage reports through
 * ResponseResult, and exceptions become failure results instead of being thrown.
 */
package com.yc.service.optimization.impl;

import com.yc.dao.mapper.dl.dl_dataMapper;
import com.yc.dataIo.entity.tx_custSequence;
import com.yc.dataIo.entity.tx_orderInfo;
import com.yc.dataIo.mapper.tx_orderMapper;
import com.yc.service.optimization.downDataService;

import common.web.ResponseResult;

import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class downDataServiceImpl implements downDataService {

    @Resource
    private dl_dataMapper dlDataMapper;
    @Resource
    private tx_orderMapper txOrderMapper;

    // rows inserted per batch
    private int size = 100;

    @Override
    public ResponseResult downData(String orderDate) {
        try {
            ResponseResult result = downIoData(orderDate);
            if(result.getCode().equals(200))
                result = downSortData(orderDate);
            return result;
        } catch (Exception ex) {
            return ResponseResult.fail(ex.getMessage());
        }
    }

    private ResponseResult downIoData(String orderDate)
    {
        try {
            int count = txOrderMapper.getCount(orderDate);
            // An empty source for the date fails before any delete runs, so data already held by
            // the dl mapper is left alone.
            if(count == 0)
                return ResponseResult.fail("接口数据为空");

            dlDataMapper.deleteOrderInfo();
            List<tx_orderInfo> list = txOrderMapper.getOrderInfos(orderDate,count);
            // The chunk count is rounded up, so 250 rows with size 100 give 3 inserts of 100, 100
            // and 50 rows, and an empty list gives none.
            count = (int)Math.ceil((double)list.size() / size);
            for(int i=0;i<count;i++)
            {
                List<tx_orderInfo> temp = list.stream().skip(i * size).limit(size).collect(Collectors.toList());
                dlDataMapper.addOrderInfo(temp);
                temp.clear();
            }

            // Customer sequences are reloaded the same way, but their count is not checked, so an
            // empty list means deleteCustSequence runs with no inserts after it.
            dlDataMapper.deleteCustSequence();
            List<tx_custSequence> listC = txOrderMapper.getCustSequences(orderDate);
            count = (int)Math.ceil((double)listC.size() / size);
            for(int i=0;i<count;i++)
            {
                List<tx_custSequence> tempC = listC.stream().skip(i * size).limit(size).collect(Collectors.toList());
                dlDataMapper.addCustSequence(tempC);
                tempC.clear();
            }

            return ResponseResult.success();
        } catch (Exception ex) {
            return ResponseResult.fail("下载订单接口数据异常，" + ex.getMessage());
        }
    }

    private ResponseResult downSortData(String orderDate)
    {
        // r_flag and r_msg are filled in as output parameters by the mapper call
        HashMap<String, Object> paramMap = new HashMap<String, Object>(3);
        paramMap.put("i_orderDate", orderDate);
        paramMap.put("r_flag", 0);
        paramMap.put("r_msg", "");
        dlDataMapper.downData(paramMap);
        // A flag of 0 means success and any other value means failure, with r_msg as the message
        // either way.
        int r_flag = (int) paramMap.get("r_flag");
        String r_msg = (String) paramMap.get("r_msg");
        if (r_flag == 0) {
            return ResponseResult.success(r_msg);
        } else {
            return ResponseResult.fail(r_msg);
        }
    }
}
