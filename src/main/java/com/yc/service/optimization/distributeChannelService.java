/*
 * Declares a single channel distribution operation for one sorting line, reported as a
 * ResponseResult.
 */
package com.yc.service.optimization;

import common.web.ResponseResult;

public interface distributeChannelService {
    ResponseResult distributeChannel(Integer lineCode);
}
