/*
 * Declares a paged customer-distribution query and an unpaged query, both filtered by an stCustVo.
 */
package com.yc.service.st;

import com.yc.vo.request.st.stCustVo;

import common.web.ResponseResult;

public interface stCustService {
    ResponseResult getCustDistribution(Integer offset, Integer size, stCustVo vo);

    ResponseResult getAll(stCustVo vo);
}
