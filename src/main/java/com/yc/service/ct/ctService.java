/*
 * Declares four batch views (sort progress, area progress, path progress and path efficiency),
 * each keyed by order date, line code and batch code.
 */
package com.yc.service.ct;

import common.web.ResponseResult;

public interface ctService {
    ResponseResult getSortProcess(String orderDate,Integer lineCode,String batchCode);
    ResponseResult getAreaProcess(String orderDate,Integer lineCode,String batchCode);
    ResponseResult getPathProcess(String orderDate,Integer lineCode,String batchCode);
    ResponseResult getPathEfficiency(String orderDate,Integer lineCode,String batchCode);
}
