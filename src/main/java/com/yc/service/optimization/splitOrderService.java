/*
 * Declares a single order splitting operation for one sorting line, reported as a ResponseResult.
 */
package com.yc.service.optimization;

import common.web.ResponseResult;

public interface splitOrderService {
    ResponseResult splitOrderOp(Integer lineCode);
}
