/*
 * Declares the download queries for a sorting line: first the batch IDs for a line code, then each
 * kind of batch data fetched by batch ID.
 */
package com.yc.service.sort;

import common.web.ResponseResult;

public interface downService {

    ResponseResult getBatchId(Integer lineCode);

    ResponseResult getBatchData(String batchId);

    ResponseResult getChannelData(String batchId);

    ResponseResult getProductData(String batchId);

    ResponseResult getCustData(String batchId);

    ResponseResult getPathData(String batchId);

    ResponseResult getOrderMasData(String batchId);

    ResponseResult getOrderDetData(String batchId);

    ResponseResult getTagData(String batchId);

    ResponseResult getPackageMasData(String batchId);

    ResponseResult getPackageDetData(String batchId);

}
