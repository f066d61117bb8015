/*
 * Declares a single operation relating orders to channels for one sorting line.
 */
package com.yc.service.optimization;

import common.web.ResponseResult;

public interface relateOrderChannelService {
    ResponseResult relateOrderChannel(Integer lineCode);
}
