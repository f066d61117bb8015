/*
 * Declares sending one project, either by date, line and batch code or by batch id, to the
 * receiver that the send type chooses.
 */
package com.yc.service.optimization;

import common.web.ResponseResult;

public interface sendOneProjectService {
    ResponseResult sendOneProjectByLine(String orderDate, Integer lineCode, String batchCode, Integer sendType);
    ResponseResult sendOneProjectById(Integer lineCode, String batchId, Integer sendType);
}
