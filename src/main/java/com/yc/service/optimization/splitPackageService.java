/*
 * Declares the tag splitting and package splitting operations for one sorting line.
 */
package com.yc.service.optimization;

import common.web.ResponseResult;

public interface splitPackageService {
    ResponseResult splitTagOp(Integer lineCode);
    ResponseResult splitPackageOp(Integer lineCode);
}
