/*
 * Declares sorting-batch operations: paged lookup, lookup by ID, state update and voiding, each
 * answering with a ResponseResult.
 */
package com.yc.service.sd;

import com.yc.vo.request.st.batchVo;

import common.web.ResponseResult;

public interface sdBatchService {

    ResponseResult getByPage(Integer offset, Integer size, batchVo vo);

    ResponseResult getById(String id);

    ResponseResult update(batchVo vo);

    ResponseResult delete(String id);

}
