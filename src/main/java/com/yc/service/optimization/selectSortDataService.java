/*
 * Declares the steps of selecting sort data: validating an order batch, reading and updating
 * selected paths, reading and updating omitted products, and choosing a sort model by channel
 * type.
 */
package com.yc.service.optimization;

import common.web.ResponseResult;

import java.util.List;

public interface selectSortDataService {
    ResponseResult validOrder(String orderDate, Integer lineCode, String batchCode);
    ResponseResult getSelectPaths(String batchId, Integer lineCode);

    ResponseResult updateSelectedPath(Integer id, List<String> pathCodes);
    ResponseResult getOmitProducts(String orderDate, Integer lineCode);
    ResponseResult updateOmitProducts(List<String> productIds);
    ResponseResult selectSortModel(Integer channelType,Integer sortModelId);
}
