/*
 * Declares a product list query and a paged product query, both filtered by an stProductVo.
 */
package com.yc.service.st;

import com.yc.vo.request.st.stProductVo;

import common.web.ResponseResult;

public interface stProductService {
    ResponseResult getByList(stProductVo vo);

    ResponseResult getByPage(Integer offset, Integer size, stProductVo vo);
}
