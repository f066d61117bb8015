/*
 * Checks how settleStock turns a sorted batch's leftovers into wm_stock rows. Each test loads the
 * batch script, registers the batch through stBatchService and seeds the stock rows S101:SY:8 and
 * S102:SX2:3. It then calls settleStock and compares the whole stock table, read as sorted
 * code:product:qty strings, with an expected list.
 */
package com.yc.st;

import com.yc.service.optimization.settleStockService;
import com.yc.service.st.stBatchService;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.jdbc.Sql;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/**
 * 作业30 的规则：一号线有库存模式，批次 20220118101 来自 st/batch.sql
 * （S101 烟一 上烟50 分拣40；S102 烟二 上烟50 分拣30；烟三只在混合仓，备货20 分拣15）
 */
@SpringBootTest
@Sql("/st/batch.sql")
class SettleStockTest {
    static final String ID = "20220118101";
    /**
     * These are the two seeded rows in the form stock() returns them; a skipped settlement must
     * leave exactly these.
     */
    static final List<String> BEFORE = List.of("S101:SY:8", "S102:SX2:3");
    @Autowired JdbcTemplate jdbc;
    @Autowired settleStockService service;
    @Autowired stBatchService batchService;

    @BeforeEach
    void addBatch() {
        assertEquals(200, batchService.add(ID).getCode());
        jdbc.update("INSERT INTO wm_stock (stockCode, productCode, qty) VALUES ('S101', 'SY', 8), ('S102', 'SX2', 3)");
    }

    private List<String> stock() {
        // ORDER BY 1 sorts on the joined string itself, so expected lists must follow string
        // order, e.g. 1F001 rows before S101.
        return jdbc.queryForList("SELECT CONCAT(stockCode, ':', productCode, ':', qty) FROM wm_stock ORDER BY 1", String.class);
    }

    @Test
    void settleStockLeftoverAndMove() {
        // 烟仓余烟成为该储位库存；储位原有的其它商品移到 1F001；不在单品烟仓的商品余量放 1F001，
        // 余量为零的罚没烟删去其在 1F001 的库存
        jdbc.update("INSERT INTO wm_stock (stockCode, productCode, qty) VALUES ('1F001', 'SA', 2), ('1F001', 'SX5', 4)");
        assertEquals(200, service.settleStock(ID, 1).getCode());
        // S101 holds SX1 at 10 (50 loaded minus 40 sorted) and its seeded SY lands in 1F001. S102
        // becomes SX2 at 20 (50 minus 30). Mixed-only SX3 leaves 20 minus 15, so 1F001 gets 5, and
        // SX5 disappears from 1F001.
        assertEquals(List.of("1F001:SA:2", "1F001:SX3:5", "1F001:SY:8", "S101:SX1:10", "S102:SX2:20"), stock());
    }

    @Test
    void settleStockSkips() {
        jdbc.update("UPDATE pub_line SET stockModel = 0 WHERE lineCode = 1");
        assertEquals(200, service.settleStock(ID, 1).getCode());
        assertEquals(BEFORE, stock());
        jdbc.update("UPDATE pub_line SET stockModel = 1 WHERE lineCode = 1");
        // With the stock model restored, the batch state 9 alone causes the skip.
        jdbc.update("UPDATE st_batch SET state = 9");
        assertEquals(200, service.settleStock(ID, 1).getCode());
        assertEquals(BEFORE, stock());
        assertEquals(500, service.settleStock(ID, 9).getCode());
    }
}
