package com.yc.st;

import com.yc.optimization.orderData;
import com.yc.service.optimization.*;
import com.yc.service.sd.sdBatchService;
import com.yc.vo.request.st.batchVo;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/**
 * 作业30、31 与作业33 的完成分拣：有库存模式的 1 号线上经作业17-28 做出的批次（orderData，C203 原有 P03 库存）
 */
@SpringBootTest
class StRealBatchTest {
    static final String ID = orderData.BATCH_ID;
    static final String[] TABLES = {"st_batch", "st_channel", "st_product", "st_order", "st_package", "st_cust", "st_custFM",
            "st_path", "st_mixChannelSeq", "st_sortProcess", "sd_batch", "sd_orderMas", "sd_orderDet", "sd_tag", "sd_packageMas",
            "sd_packageDet", "sd_channel", "sd_product", "sd_cust", "sd_path", "sd_record"};
    @Autowired ApplicationContext ctx;
    @Autowired JdbcTemplate jdbc;
    @Autowired uploadStDataService upload;
    @Autowired settleStockService settle;
    @Autowired sdBatchService sdBatchService;

    @BeforeEach
    void sortBatch() throws Exception {
        // These deletes run before orderData.clean() so nothing left by an earlier test counts in
        // the sums.
        for (String t : TABLES) jdbc.update("DELETE FROM " + t);
        orderData d = new orderData(ctx);
        d.clean();
        d.masterData();
        // Stock mode is switched on for every line because settlement skips lines whose stockModel
        // is 0.
        jdbc.update("UPDATE pub_line SET stockModel = 1");
        d.intake();
        // 分拣模式5（不含罚没烟：orderData 的罚没烟混在常规订单中）
        selectSortDataService select = ctx.getBean(selectSortDataService.class);
        assertEquals(200, select.validOrder(orderData.DATE, 1, orderData.BATCH).getCode());
        assertEquals(200, select.updateSelectedPath(1, Arrays.asList(orderData.PATHS)).getCode());
        assertEquals(200, select.selectSortModel(1, 5).getCode());
        d.optimize();
        assertEquals(200, ctx.getBean(splitOrderService.class).splitOrderOp(1).getCode());
        assertEquals(200, ctx.getBean(splitPackageService.class).splitTagOp(1).getCode());
        assertEquals(200, ctx.getBean(splitPackageService.class).splitPackageOp(1).getCode());
    }

    private List<String> list(String sql) {
        return jdbc.queryForList(sql, String.class);
    }

    /**
     * Returns one row: order, customer and path counts, then two flags, each 1 when equal. The
     * first compares st_channel with sd_channel; the second compares st_package with distinct
     * package/customer pairs.
     */
    private List<String> counts() {
        return list("SELECT CONCAT_WS(':', (SELECT COUNT(*) FROM st_order), (SELECT COUNT(*) FROM st_cust),"
                + " (SELECT COUNT(*) FROM st_path), (SELECT COUNT(*) FROM st_channel) = (SELECT COUNT(*) FROM sd_channel),"
                + " (SELECT COUNT(*) FROM st_package) = (SELECT COUNT(DISTINCT packageNo, custCode) FROM sd_packageDet))");
    }

    @Test
    void uploadStDataOp() {
        assertEquals(200, upload.uploadStDataOp(1).getCode());
        String batch = "SELECT CONCAT_WS(':', id, orderDate, lineCode, batchCode, qty, orderQty, custQty, state) FROM ";
        assertEquals(list(batch + "sd_batch"), list(batch + "st_batch"));
        // 各统计表的数量之和都等于批次数量
        assertEquals(List.of("1:1:1:1:1:1"), list("SELECT CONCAT_WS(':', b.qty = (SELECT SUM(qty) FROM st_product),"
                + " b.qty = (SELECT SUM(qty) FROM st_order), b.qty = (SELECT SUM(qty) FROM st_cust), b.qty = (SELECT SUM(qty) FROM st_path),"
                + " b.qty = (SELECT SUM(qty) FROM st_package), b.qty = (SELECT SUM(qty) FROM st_channel)) FROM st_batch b"));
        // The expected row is 12 orders, 12 customers, 3 paths, with both flags true.
        assertEquals(List.of("12:12:3:1:1"), counts());
        // C203 原有库存 30 条只计一次
        assertEquals(List.of("30"), list("SELECT stockQty FROM st_channel WHERE channelCode = 'C203'"));
        // 再次上传同一批次不重复
        assertEquals(200, upload.uploadStDataOp(1).getCode());
        // The counts are unchanged, so a second upload replaces rather than appends.
        assertEquals(List.of("12:12:3:1:1"), counts());
    }

    private void assertSettled() {
        // 每个烟仓的余烟（上烟总量 - 分拣数量）成为该储位的库存，C203 原有的 P03 库存被更新；
        // 一个产品只留一条库存：在多个烟仓有余烟的产品，留最后结算的烟仓
        List<String> left = list("SELECT CONCAT_WS(':', channelCode, productCode, totalQty - qty) FROM st_channel c WHERE totalQty > qty"
                + " AND NOT EXISTS (SELECT 1 FROM st_channel d WHERE d.productCode = c.productCode AND d.totalQty > d.qty"
                + " AND d.channelCode > c.channelCode) ORDER BY 1");
        // More than 5 products must have leftovers and C203's P03 must be among them, so the
        // comparison cannot pass on a near-empty table.
        assertTrue(left.size() > 5 && left.stream().anyMatch(x -> x.startsWith("C203:P03:")));
        // Equality with the whole table means no stock row exists beyond these leftovers.
        assertEquals(left, list("SELECT CONCAT_WS(':', stockCode, productCode, qty) FROM wm_stock ORDER BY 1"));
    }

    @Test
    void settleStock() {
        assertEquals(200, upload.uploadStDataOp(1).getCode());
        assertEquals(200, settle.settleStock(ID, 1).getCode());
        assertSettled();
    }

    @Test
    void finishSort() {
        assertEquals(200, upload.uploadStDataOp(1).getCode());
        batchVo vo = new batchVo();
        vo.setId(ID);
        vo.setLineCode(1);
        // States 2, 3 and 9 are applied in turn; reaching 9 settles stock and sets endTime on both
        // sd_batch and st_batch.
        for (int state : new int[]{2, 3, 9}) {
            vo.setState(state);
            assertEquals(200, sdBatchService.update(vo).getCode());
        }
        assertSettled();
        assertEquals(List.of("9:1", "9:1"), list("SELECT CONCAT(state, ':', endTime IS NOT NULL) FROM sd_batch"
                + " UNION ALL SELECT CONCAT(state, ':', endTime IS NOT NULL) FROM st_batch"));
        // 已完成的批次再次完成时不再结算库存
        jdbc.update("DELETE FROM wm_stock");
        assertEquals(200, sdBatchService.update(vo).getCode());
        assertEquals(List.of(), list("SELECT stockCode FROM wm_stock"));
    }
}
