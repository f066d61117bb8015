/*
 * Tests the warehouse stock service: add, paged query, update and delete, merging of repeated
 * adds, and transferSheet. Each test empties wm_stock first. The add helper stores a row through
 * the service and reads its generated id back by stock code and product code; that pair stays
 * unique because repeated adds merge.
 */
package com.yc.wm;

import com.yc.dao.entity.wm.wm_stock;
import com.yc.service.wm.stockService;
import com.yc.vo.request.wm.stockVo;
import com.yc.vo.response.tableVo;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;

import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/**
 * 作业15-16：库存
 */
@SpringBootTest
class StockJobsTest {
    @Autowired JdbcTemplate jdbc;
    @Autowired stockService stockService;

    @BeforeEach
    void clean() {
        jdbc.update("DELETE FROM wm_stock");
    }

    private String add(String stockCode, String productCode, int qty) {
        stockVo vo = new stockVo();
        vo.setStockCode(stockCode);
        vo.setProductCode(productCode);
        vo.setQty(qty);
        stockService.add(vo);
        return jdbc.queryForObject("SELECT id FROM wm_stock WHERE stockCode = ? AND productCode = ?", String.class,
                stockCode, productCode);
    }

    @Test
    void stockCrud() {
        String a = add("1001", "P1", 5);
        String b = add("1002", "P2", 6);
        add("1F001", "P1", 7);
        stockVo filter = new stockVo();
        filter.setProductCode("P1");
        // Product P1 has 2 rows; with offset 0 and size 1 only the first, 1001, comes back.
        tableVo page = stockService.getByPage(0, 1, filter);
        assertEquals(2, page.getTotal());
        assertEquals("1001", ((wm_stock) page.getData().get(0)).getStockCode());
        stockVo vo = stockService.getById(a);
        assertEquals(5, vo.getQty());
        vo.setQty(9);
        stockService.update(vo);
        assertEquals(9, stockService.getById(a).getQty());
        stockService.delete(a);
        assertNull(stockService.getById(a));
        stockService.deleteList(Arrays.asList(b));
        // After a and b are deleted only the 1F001 row remains.
        assertEquals(1, stockService.getByPage(0, 10, new stockVo()).getTotal());
    }

    @Test
    void stockAddedTwiceMerges() {
        String a = add("1001", "P1", 5);
        add("1001", "P1", 3);
        add("1001", "P2", 2);
        // A second add for 1001/P1 adds to the existing row, 5 + 3 = 8, while P2 gets its own row,
        // giving 2.
        assertEquals(8, stockService.getById(a).getQty());
        assertEquals(2, jdbc.queryForObject("SELECT COUNT(*) FROM wm_stock WHERE stockCode = '1001'", Integer.class));
    }

    @Test
    void transferSheet() {
        String a = add("1001", "P1", 5);
        String b = add("1002", "P2", 6);
        String c = add("2F001", "P3", 7);
        // transferSheet with 2 moves every listed row to stock code 2F001 and keeps quantities; c,
        // already there, stays at 7.
        assertEquals(200, stockService.transferSheet(2, Arrays.asList(a, b, c)).getCode());
        List<String> codes = jdbc.queryForList("SELECT DISTINCT stockCode FROM wm_stock", String.class);
        assertEquals(Arrays.asList("2F001"), codes);
        assertEquals(7, stockService.getById(c).getQty());
        assertEquals(5, stockService.getById(a).getQty());
        // An unknown id makes the call fail with a non-200 code.
        assertNotEquals(200, stockService.transferSheet(2, Arrays.asList("missing")).getCode());
    }
}
