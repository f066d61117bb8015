/*
 * Declares the stock record operations: paged query, lookup by id, adding, updating, single and
 * batch deleting, and moving records to a shelf.
 */
package com.yc.service.wm;

import com.yc.vo.request.wm.stockVo;
import com.yc.vo.response.tableVo;

import common.web.ResponseResult;

import java.util.List;

/**
 * 库存信息接口
 */
public interface stockService {

    tableVo getByPage(Integer offset, Integer size, stockVo vo);

    stockVo getById(String id);

    void add(stockVo vo);

    void update(stockVo vo);

    void delete(String id);

    void deleteList(List<String> ids);

    ResponseResult transferSheet(Integer lineCode, List<String> ids);
}
