/*
 * Declares three paged channel queries. Each takes an offset, a page size and an stChannelVo
 * filter, and returns a ResponseResult.
 */
package com.yc.service.st;

import com.yc.vo.request.st.stChannelVo;

import common.web.ResponseResult;

public interface stChannelService {
    ResponseResult getByPage(Integer offset, Integer size, stChannelVo vo);

    ResponseResult getMixByPage(Integer offset, Integer size, stChannelVo vo);

    ResponseResult getMixSeqByPage(Integer offset, Integer size, stChannelVo vo);
}
