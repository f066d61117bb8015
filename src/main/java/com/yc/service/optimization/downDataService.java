/*
 * Declares a single data download operation for an order date, reported as a ResponseResult.
 */
package com.yc.service.optimization;

import common.web.ResponseResult;

public interface downDataService {
    ResponseResult downData(String orderDate);
}
