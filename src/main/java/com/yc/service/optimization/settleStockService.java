/*
 * Declares a single stock settling operation for an order date and a sorting line.
 */
package com.yc.service.optimization;

import common.web.ResponseResult;

public interface settleStockService {
    ResponseResult settleStock(String orderDate, Integer lineCode);
}
