/*
 * Declares a single operation on sort data, chosen by order date, batch code and line code.
 */
package com.yc.service.optimization;

import common.web.ResponseResult;

public interface drawSortDataService {
    ResponseResult drawSortDataOp(String orderDate,String batchCode,Integer lineCode);
}
