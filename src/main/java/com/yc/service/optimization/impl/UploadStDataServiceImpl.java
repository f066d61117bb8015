/*
 * Replaces stored batch data for one line: it looks up the line's op_batch, failing when there is
 * none, and asks stBatchService to delete that line's history. Only when the delete returns code
 * 200 does it add data for the batch's id, and any exception becomes a failure result.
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
            // A line without a batch fails before any history is deleted.
            if (opBatch == null) {
                return ResponseResult.fail("上传St_批次数据失败，原因：当前分拣线没有优化批次！");
            }
            ResponseResult result = stBatchService.deleteHisData(lineCode);
            if(result.getCode().equals(200) ) {
                result = stBatchService.add(opBatch.getId());
            }
            return result;
        } catch (Exception ex) {
            return ResponseResult.fail("上传St_批次数据异常，原因：" + ex.getMessage());
        }
    }
}
