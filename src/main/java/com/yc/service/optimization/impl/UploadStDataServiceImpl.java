/*
 * Replaces stored batch data for one line: it looks up the line's op_batch and asks stBatchService
 * to delete that line's history. Only when the delete returns code 200 does it add data for the
 * batch's id, and any exception becomes a failure result.
 */
package com.yc.service.optimization.impl;

import com.yc.dao.entity.op.op_batch;
import com.yc.dao.mapper.op.op_batchMapper;
import com.yc.service.optimization.uploadStDataService;
import com.yc.service.st.stBatchService;

import common.web.ResponseResult;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class UploadStDataServiceImpl implements uploadStDataService {

    @Resource
    private op_batchMapper opBatchMapper;
    @Resource
    private stBatchService stBatchService;

    @Override
    public ResponseResult uploadStDataOp(Integer lineCode) {
        try {
            op_batch opBatch = opBatchMapper.getByLine(lineCode);
            ResponseResult result = stBatchService.deleteHisData(lineCode);
            if(result.getCode().equals(200) ) {
                // If getByLine found no batch, the exception raised here is caught below and
                // returned as a failure.
                result = stBatchService.add(opBatch.getId());
            }
            return result;
        } catch (Exception ex) {
            return ResponseResult.fail("上传St_批次数据异常，原因：" + ex.getMessage());
        }
    }
}
