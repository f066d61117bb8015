/*
 * Declares the batch operations, each returning a ResponseResult: paged and single lookup,
 * creating and deleting a batch by ID, and trimming a line's oldest batches.
 */
package com.yc.service.st;

import com.yc.vo.request.st.batchVo;

import common.web.ResponseResult;

public interface stBatchService {

    public ResponseResult getByPage(Integer offset, Integer size, batchVo model) ;

    public ResponseResult getById(String batchId);

    public ResponseResult add(String batchId);

    public ResponseResult delete(String batchId);

    /**
     * 当某线的订单日期数超过线路设定的历史数据保留数时，删除最早订单日期的批次
     */
    public ResponseResult deleteHisData(Integer lineCode);
}
