/*
 * Builds database fixtures for the sorting-batch tests. Creating an instance empties every table
 * in TABLES, so each new SdFixture is a reset. realBatch and sortBatch drive the real selection,
 * optimization and split services to produce a batch. line and batch instead insert a sorting line
 * and an optimization batch directly. batch fills op_orderChannel from pub_product rows, so line
 * (or some other product insert) must run first. It then derives the channel, mix-detail and
 * product-load aggregates from those rows.
 */
package com.yc.sd;

import com.yc.optimization.orderData;
import com.yc.service.optimization.selectSortDataService;
import com.yc.service.optimization.splitOrderService;
import com.yc.service.optimization.splitPackageService;

import common.web.ResponseResult;

import java.util.Arrays;

import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * 分拣批次测试数据：作业17-25做出的批次（realBatch、sortBatch），或直接写入的分拣线（分线1、2为高货道、4为低货道）和优化批次 op 数据
 */
public class SdFixture {
    /**
     * Used as the orderDate of every inserted row and as the prefix of each batch id built by
     * batch.
     */
    public static final String DATE = "20221201";
    /**
     * Rows are removed with plain DELETE in this order; pub_ tables are included, so line must be
     * called again after each reset.
     */
    private static final String[] TABLES = {"sd_batch", "sd_orderMas", "sd_orderDet", "sd_tag", "sd_packageMas",
            "sd_packageDet", "sd_channel", "sd_product", "sd_cust", "sd_path", "sd_record", "st_batch", "st_sortProcess",
            "op_batch", "op_path", "op_order", "op_orderDet", "op_productLoad", "op_channel", "op_channelMixDet",
            "op_orderChannel", "pub_line", "pub_subLine", "pub_product"};
    private final JdbcTemplate jdbc;

    /**
     * The constructor's only work besides storing the template is the wipe, so tests construct a
     * new fixture mid-test to start a fresh line.
     */
    public SdFixture(JdbcTemplate jdbc) {
        this.jdbc = jdbc;
        for (String t : TABLES) {
            jdbc.update("DELETE FROM " + t);
        }
    }

    /**
     * The response message is passed as the failure text, so a failing service call reports its
     * own reason.
     */
    public static void ok(ResponseResult r) {
        assertEquals(200, r.getCode(), r.getMessage());
    }

    /**
     * 作业17-25做出的批次（1号线），分拣模式5：罚没烟属于罚没客户自己的订单，
     * orderData 的罚没烟混在常规订单中，此处不分拣
     */
    public static String realBatch(ApplicationContext ctx) throws Exception {
        // The instance is discarded; it is created only for its table-clearing side effect before
        // orderData writes its own data.
        new SdFixture(ctx.getBean(JdbcTemplate.class));
        orderData d = new orderData(ctx);
        d.clean();
        d.masterData();
        d.intake();
        selectSortDataService select = ctx.getBean(selectSortDataService.class);
        // Each selection step must return 200 before the next one runs, and all three must succeed
        // before optimize is called.
        ok(select.validOrder(orderData.DATE, orderData.LINE, orderData.BATCH));
        ok(select.updateSelectedPath(orderData.LINE, Arrays.asList(orderData.PATHS)));
        ok(select.selectSortModel(orderData.LINE, 5));
        d.optimize();
        return orderData.BATCH_ID;
    }

    /** realBatch 再经作业26-28：分拣批次（状态1）及其流水单、标签、包装 */
    public static String sortBatch(ApplicationContext ctx) throws Exception {
        // The tag and package splits run after the order split because they work on the serial
        // records it produces, the same order SplitTest uses.
        String id = realBatch(ctx);
        ok(ctx.getBean(splitOrderService.class).splitOrderOp(orderData.LINE));
        ok(ctx.getBean(splitPackageService.class).splitTagOp(orderData.LINE));
        ok(ctx.getBean(splitPackageService.class).splitPackageOp(orderData.LINE));
        return id;
    }

    /** 分拣线：单品订单模式、拆单模式、库存模式 */
    public void line(int lineCode, int singleOrderModel, int splitOrderModel, int stockModel) {
        // 产品：编号、类型、宽、高
        Object[][] products = {{"P1", 1, 70, 45}, {"P2", 1, 72, 46}, {"P3", 1, 60, 44}, {"P5", 5, 70, 45}, {"P6", 1, 60, 40}};
        for (Object[] p : products) {
            // INSERT IGNORE skips a product whose key already exists, so line can follow packages'
            // W products or run for a second line without a duplicate-key failure.
            jdbc.update("INSERT IGNORE INTO pub_product (productCode, productName, productType, productWidth, productHeight) VALUES (?, ?, ?, ?, ?)",
                    p[0], "烟" + p[0], p[1], p[2], p[3]);
        }
        // The fixed limits are what the split tests check against. orderMaxQty 40 caps a line-1
        // serial in fmOrder, singleOrderQty 5 makes O2 (qty 3) a small order, and packageMaxWidth
        // 600 bounds a high-station layer in packageLayout.
        jdbc.update("INSERT INTO pub_line (lineCode, lineName, stockModel, singleOrderModel, singleOrderQty, splitOrderModel, orderMaxQty,"
                        + " mergeQty, lowMaxWidth, packageMaxWidth, packageMaxHeight, packageMaxLayer, packageHDistance)"
                        + " VALUES (?, ?, ?, ?, 5, ?, 40, 10, 400, 600, 300, 6, 8)",
                lineCode, lineCode + "号线", stockModel, singleOrderModel, splitOrderModel);
        int[][] subs = {{1, 1, 1}, {2, 1, 2}, {4, 2, 3}}; // 分线、包装站、顺序
        for (int[] s : subs) {
            jdbc.update("INSERT INTO pub_subLine (lineCode, subLineCode, subLineName, exportNo, maxCacheNum, packageStationNo, sortSequence)"
                    + " VALUES (?, ?, ?, 1, 30, ?, ?)", lineCode, s[0], "分线" + s[0], s[1], s[2]);
        }
    }

    /** 该线的优化批次 DATE+lineCode+batchCode，orders 每行：线路、订单号、客户顺序、产品、烟仓、分线、数量 */
    public String batch(int lineCode, String batchCode, Object[][] orders) {
        String id = DATE + lineCode + batchCode;
        jdbc.update("INSERT INTO op_batch (id, orderDate, lineCode, batchCode) VALUES (?, ?, ?, ?)", id, DATE, lineCode, batchCode);
        for (Object[] o : orders) {
            String path = (String) o[0];
            // Only the second character is read as a digit: "A1" gives 1, "B2" gives 2, and a code
            // shorter than two characters throws.
            int pathSeq = path.charAt(1) - '0';
            // A path row is inserted once per batch and path code, however many order rows use it.
            if (jdbc.queryForObject("SELECT COUNT(*) FROM op_path WHERE batchId = ? AND pathCode = ?", Integer.class, id, path) == 0) {
                jdbc.update("INSERT INTO op_path (batchId, pathCode, pathName, pathSequence) VALUES (?, ?, ?, ?)", id, path, "线路" + path, pathSeq);
            }
            // update returns the affected row count, so 0 means the order is new and is inserted.
            // Later rows add to its qty, so O1 in batch(int) ends at 10+8+3 = 21. Customer
            // sequence and path come from the order's first row.
            if (jdbc.update("UPDATE op_order SET qty = qty + ? WHERE batchId = ? AND orderCode = ?", o[6], id, o[1]) == 0) {
                jdbc.update("INSERT INTO op_order (batchId, orderDate, orderCode, custCode, custName, custSequence, pathCode, pathName, pathSequence, qty)"
                        + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", id, DATE, o[1], "C" + o[1], "客户" + o[1], o[2], path, "线路" + path, pathSeq, o[6]);
            }
            // One channel row per input row, with product name, type and size copied from
            // pub_product. If the product code is absent, the SELECT yields nothing and no row is
            // inserted.
            jdbc.update("INSERT INTO op_orderChannel (batchId, orderDate, lineCode, batchCode, orderCode, custCode, custName, custSequence,"
                    + " pathCode, pathName, pathSequence, productCode, productName, productType, productWidth, productHeight, channelCode,"
                    + " channelName, subLineCode, channelQty) SELECT ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, productCode, productName, productType,"
                    + " productWidth, productHeight, ?, ?, ?, ? FROM pub_product WHERE productCode = ?",
                    id, DATE, lineCode, batchCode, o[1], "C" + o[1], "客户" + o[1], o[2], path, "线路" + path, pathSeq, o[4], "烟仓" + o[4], o[5], o[6], o[3]);
        }
        // One channel per channel code, with qty and prepareQty both summed; C11 in batch(int)
        // gets 10+3+30 = 43.
        jdbc.update("INSERT INTO op_channel (batchId, channelCode, channelName, lineCode, subLineCode, productCode, qty, prepareQty)"
                + " SELECT batchId, channelCode, MAX(channelName), ?, MAX(subLineCode), MAX(productCode), SUM(channelQty), SUM(channelQty)"
                + " FROM op_orderChannel WHERE batchId = ? GROUP BY batchId, channelCode", lineCode, id);
        // Each channel holds a single product here, so the mix detail is a straight copy with
        // stock set to 0.
        jdbc.update("INSERT INTO op_channelMixDet (batchId, channelCode, productCode, qty, prepareQty, stockQty)"
                + " SELECT batchId, channelCode, productCode, qty, prepareQty, 0 FROM op_channel WHERE batchId = ?", id);
        // Per-product totals over the same rows; P1 in batch(int) also totals 43, being only in
        // C11.
        jdbc.update("INSERT INTO op_productLoad (batchId, productCode, productName, productType, productWidth, productHeight, qty, prepareQty)"
                + " SELECT o.batchId, o.productCode, MAX(o.productName), MAX(o.productType), MAX(o.productWidth), MAX(o.productHeight),"
                + " SUM(o.channelQty), SUM(o.channelQty) FROM op_orderChannel o WHERE o.batchId = ? GROUP BY o.batchId, o.productCode", id);
        return id;
    }

    /** 一般批次：高低货道订单、小订单、罚没订单、超过最大订单量的订单 */
    public String batch(int lineCode) {
        return batch(lineCode, "01", new Object[][]{
                {"A1", "O1", 1, "P1", "C11", 1, 10}, {"A1", "O1", 1, "P2", "C21", 2, 8}, {"A1", "O1", 1, "P6", "C41", 4, 3},
                {"A1", "O2", 2, "P1", "C11", 1, 3},
                {"A1", "O3", 3, "P5", "C12", 1, 45},
                {"B2", "O4", 1, "P1", "C11", 1, 30}, {"B2", "O4", 1, "P3", "C22", 2, 25}});
    }
}
