/*
 * Declares an unpaged and a paged query over stCustVo filters, both returning ResponseResult.
 */
package com.yc.service.st;

import com.yc.vo.request.st.stCustVo;

import common.web.ResponseResult;

public interface stCustFMService {
    ResponseResult getAll(stCustVo vo);

    ResponseResult getByPage(Integer offset, Integer size, stCustVo vo);
}
