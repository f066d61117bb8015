/*
 * Declares parsing an uploaded file for an order date with a given separator, plus a call that
 * clears Tx data.
 */
package com.yc.service.optimization;

import common.web.ResponseResult;

public interface uploadFileResolveService {
    ResponseResult resolve(String orderDate, String fileName, String filePath, Integer separator);

    ResponseResult deleteTxData();
}
