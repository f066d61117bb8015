/*
 * Declares parsing an uploaded file into Tx data, stamping the batch code and path sequence on
 * every row, plus a call that clears Tx data.
 */
package com.yc.service.optimization;

import common.web.ResponseResult;

public interface uploadFileResolveService {
    ResponseResult resolve(String batchCode, String filePath, String fileName, Integer sequence);

    ResponseResult deleteTxData();
}
