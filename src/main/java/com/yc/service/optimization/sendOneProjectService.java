/*
 * Declares sending one project, either by date, line, batch and path code or by batch id and mix
 * code.
 */
package com.yc.service.optimization;

import common.web.ResponseResult;

public interface sendOneProjectService {
    ResponseResult sendOneProjectByLine(String orderDate, Integer lineCode, String batchCode, Integer pathCode);
    ResponseResult sendOneProjectById(Integer lineCode, String batchId, Integer mixCode);
}
