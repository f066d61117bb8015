/*
 * Implements the stock operations by copying matching properties between stockVo and the wm_stock
 * entity and handing storage to wm_stockMapper. Adding merges quantity into an existing stock and
 * product record, and transferSheet moves records to a shelf code built from the line code.
 */
package com.yc.service.wm.impl;

import com.yc.dao.entity.wm.wm_stock;
import com.yc.dao.mapper.wm.wm_stockMapper;
import com.yc.service.wm.stockService;
import com.yc.vo.request.wm.stockVo;
import com.yc.vo.response.tableVo;

import common.web.ResponseResult;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

/**
 * 库存信息接口实现类
 */
@Service
public class stockServiceImpl implements stockService {

    @Resource
    private wm_stockMapper mapper;

    @Override
    public tableVo getByPage(Integer offset, Integer size, stockVo vo) {
        tableVo tableVo = new tableVo();
        wm_stock wmStock = new wm_stock();
        BeanUtils.copyProperties(vo, wmStock);
        // The total is counted with the same filter as the page query, so it covers all matching
        // rows while data holds only one page.
        tableVo.setTotal(mapper.getCountByPage(wmStock));
        tableVo.setData(mapper.getByPage(offset, size, wmStock));
        return tableVo;
    }

    @Override
    public stockVo getById(String id) {
        wm_stock wmStock = mapper.getById(id);
        if (wmStock == null) {
            return null;
        } else {
            stockVo vo = new stockVo();
            BeanUtils.copyProperties(wmStock, vo);
            return vo;
        }
    }

    @Override
    public void add(stockVo vo) {
        // An existing record with the same stock and product code absorbs the new quantity instead
        // of a second row being added, e.g. 5 on hand plus 3 added gives 8.
        wm_stock wmStock = mapper.getByStockProduct(vo.getStockCode(), vo.getProductCode());
        if (wmStock == null) {
            wmStock = new wm_stock();
            BeanUtils.copyProperties(vo, wmStock);
            mapper.add(wmStock);
        } else {
            wmStock.setQty(wmStock.getQty() + vo.getQty());
            mapper.update(wmStock);
        }

    }

    @Override
    public void update(stockVo vo) {
        wm_stock wmStock = new wm_stock();
        BeanUtils.copyProperties(vo, wmStock);
        mapper.update(wmStock);
    }

    @Override
    public void delete(String id) {
        mapper.delete(id);
    }

    @Override
    public void deleteList(List<String> ids) {
        mapper.deleteList(ids);
    }

    @Override
    public ResponseResult transferSheet(Integer lineCode, List<String> ids) {
        try {
            String sheetCode = lineCode + "F001";
            wm_stock wmStock = null;

            for (String id : ids) {
                wmStock = mapper.getById(id);
                // Records already on the target shelf are skipped; an id with no record throws
                // inside the try and becomes a fail result.
                if (!wmStock.getStockCode().equals(sheetCode)) {
                    wmStock.setStockCode(sheetCode);
                    mapper.update(wmStock);
                }
            }

            return ResponseResult.success("批量移入货架库存信息成功！", null);
        } catch (Exception ex) {
            return ResponseResult.fail("批量移入货架库存信息失败，原因：" + ex.getMessage());
        }
    }
}
