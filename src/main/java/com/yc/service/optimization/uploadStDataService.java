/*
 * Declares a single upload of St data for one sorting line, reported as a ResponseResult.
 */
package com.yc.service.optimization;

import common.web.ResponseResult;

public interface uploadStDataService {
    ResponseResult uploadStDataOp(Integer lineCode);
}
