/*
 * Declares a single stock settling operation for a batch and a sorting line.
 */
package com.yc.service.optimization;

import common.web.ResponseResult;

public interface settleStockService {
    ResponseResult settleStock(String batchId, Integer lineCode);
}
