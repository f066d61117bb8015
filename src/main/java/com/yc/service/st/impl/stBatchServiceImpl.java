/*
 * Implements batch handling over st_batchMapper, reads a line's retention setting through
 * op_lineMapper, and hands deletions to sdBatchService. Queries copy the request VO onto an
 * st_batch entity and ask the mapper for a count and a page. add passes the batch ID through a
 * parameter map and reads back a flag and a message. deleteHisData chains lineMapper, mapper and
 * delete so a line keeps no more order dates than its configured count. Every method turns an
 * exception into a failed ResponseResult instead of throwing.
 */
package com.yc.service.st.impl;

import com.yc.dao.entity.op.op_line;
import com.yc.dao.entity.st.st_batch;
import com.yc.dao.mapper.op.op_lineMapper;
import com.yc.dao.mapper.st.st_batchMapper;
import com.yc.service.sd.sdBatchService;
import com.yc.service.st.stBatchService;
import com.yc.vo.request.st.batchVo;
import com.yc.vo.response.tableVo;

import common.web.ResponseResult;

import java.util.HashMap;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

@Service
public class stBatchServiceImpl implements stBatchService {
    @Resource
    private st_batchMapper mapper;
    @Resource
    private op_lineMapper lineMapper;
    @Resource
    private sdBatchService sdBatchService;

    @Override
    public ResponseResult getByPage(Integer offset, Integer size, batchVo vo) {
        try {
            tableVo tableVo = new tableVo();
            st_batch target = new st_batch();
            // Only properties that st_batch shares by name and compatible type with the VO are
            // copied, so other VO fields never reach the mapper.
            BeanUtils.copyProperties(vo, target);

            // The total comes from a separate count with the same filter, so it covers every
            // match, not just the rows in this page.
            tableVo.setTotal(mapper.getCountByPage(target));
            tableVo.setData(mapper.getByPage(offset, size, target));

            return ResponseResult.success(tableVo);

        } catch (Exception ex) {
            return ResponseResult.fail("分拣批次任务分页查询异常：" + ex.getMessage());
        }
    }

    @Override
    public ResponseResult getById(String batchId) {
        try {
            return ResponseResult.success(mapper.getById(batchId));
        } catch (Exception ex) {
            return ResponseResult.fail("根据ID获取批次任务异常：" + ex.getMessage());
        }
    }

    @Override
    public ResponseResult add(String batchId) {
        try {
            // i_batchId carries the input. r_flag and r_msg are seeded with -1 and an empty string
            // and are read back after the mapper call, which is expected to overwrite them in the
            // map.
            HashMap<String, Object> paramMap = new HashMap<>(3);
            paramMap.put("i_batchId", batchId);
            paramMap.put("r_flag", -1);
            paramMap.put("r_msg", "");

            //添加分拣批次
            mapper.addBatchByPor(paramMap);

            // Only an r_flag of 0 counts as success. If the call leaves the -1 seed, the result
            // fails with whatever r_msg holds. A null r_flag makes the unboxing cast throw, and
            // the catch turns that into a failure.
            int r_flag = (int) paramMap.get("r_flag");
            String r_msg = (String) paramMap.get("r_msg");

            if (r_flag == 0) {
                return ResponseResult.success();
            }

            return ResponseResult.fail(r_msg);
        } catch (Exception ex) {
            return ResponseResult.fail("添加分拣批次异常：" + ex.getMessage());
        }
    }

    @Override
    public ResponseResult delete(String batchId) {
        try {
            // Deletion is delegated entirely, and the sdBatchService result is returned unchanged.
            return sdBatchService.delete(batchId);
        } catch (Exception ex) {
            return ResponseResult.fail("删除分拣批次异常：" + ex.getMessage());
        }

    }

    @Override
    public ResponseResult deleteHisData(Integer lineCode) {
        try {
            ResponseResult result = ResponseResult.success();

            // If no line is found, line is null and the next statement throws, which ends in a
            // failed result.
            op_line line = lineMapper.getLine(lineCode);

            // Example: with a retention count of 7 and 8 stored order dates, 8 > 7, so every batch
            // of the earliest date is deleted. At exactly 7, nothing is deleted. Only one date is
            // removed per call.
            if (mapper.getOrderDateCount(line.getLineCode()) > line.getHisDataCount()) {
                String minOrderDate = mapper.getMinOrderDate(lineCode);

                //获取最小的订单日期的批次号
                List<String> batchIds = mapper.getMinOrderId(lineCode, minOrderDate);

                //按最小的日期批量删除
                for (String id : batchIds) {
                    //删除数据
                    ResponseResult deleted = delete(id);
                    if (result.getCode().equals(200)) {
                        result = deleted;
                    }
                }
            }

            // Holds the first failed delete, else the outcome of the last delete in the loop, or
            // the initial success when nothing was deleted.
            return result;
        } catch (Exception ex) {
            return ResponseResult.fail("删除分拣批次历史数据异常：" + ex.getMessage());
        }
    }

}
