/*
 * Declares an unpaged and a paged order query, each filtered by an orderVo.
 */
package com.yc.service.st;

import com.yc.vo.request.st.orderVo;

import common.web.ResponseResult;

public interface stOrderService {
    ResponseResult getAll(orderVo vo);

    ResponseResult getByPage(Integer offset, Integer size, orderVo vo);
}
