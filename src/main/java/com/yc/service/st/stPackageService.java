/*
 * Declares an unpaged and a paged package query, each filtered by an stPackageVo.
 */
package com.yc.service.st;

import com.yc.vo.request.st.stPackageVo;

import common.web.ResponseResult;

public interface stPackageService {
    ResponseResult getAll(stPackageVo vo);

    ResponseResult getByPage(Integer offset, Integer size, stPackageVo vo);
}
