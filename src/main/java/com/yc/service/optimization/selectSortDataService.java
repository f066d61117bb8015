/*
 * Declares the steps of selecting sort data: validating an order batch, reading and updating
 * selected paths, reading and updating omitted products, and choosing a line's sort model.
 */
package com.yc.service.optimization;

import common.web.ResponseResult;

import java.util.List;

public interface selectSortDataService {
    ResponseResult validOrder(String orderDate, Integer lineCode, String batchCode);
    ResponseResult getSelectPaths(String orderDate, Integer lineCode);

    ResponseResult updateSelectedPath(Integer lineCode, List<String> pathCodes);
    ResponseResult getOmitProducts(String orderDate, Integer lineCode);
    ResponseResult updateOmitProducts(List<String> productIds);
    ResponseResult selectSortModel(Integer lineCode,Integer sortModel);
}
