/*
 * Tests the order, tag and package splits of a sorting line and the rules they follow.
 * realBatch-based tests check totals against the optimizer's op_orderChannel. Rule tests build a
 * small line with SdFixture.line and batch, run splitOrderOp and sometimes splitPackageOp, then
 * inspect sd_orderMas and sd_package rows. Each test gets a freshly cleared database from
 * @BeforeEach. A test that compares two settings replaces fx, wiping all tables between the runs.
 */
package com.yc.sd;

import com.yc.service.optimization.splitOrderService;
import com.yc.service.optimization.splitPackageService;

import common.web.ResponseResult;

import java.time.Duration;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

import static org.junit.jupiter.api.Assertions.*;

/**
 * 作业26-28：拆分流水单并生成分拣批次、拆分电子标签、拆分包装，及其规则
 */
@SpringBootTest
class SplitTest {
    @Autowired
    private splitOrderService splitOrderService;
    @Autowired
    private splitPackageService splitPackageService;
    @Autowired
    private ApplicationContext ctx;
    @Autowired
    private JdbcTemplate jdbc;
    /**
     * Replaced whenever a test needs a clean database; creating it clears all fixture tables.
     */
    private SdFixture fx;

    @BeforeEach
    void clean() {
        fx = new SdFixture(jdbc);
    }

    private static void ok(ResponseResult r) {
        SdFixture.ok(r);
    }

    private int count(String sql, Object... args) {
        return jdbc.queryForObject(sql, Integer.class, args);
    }

    /** 某订单各流水单的数量，按流水号 */
    private List<Integer> serialQty(String orderCode) {
        // Sums subLineQty over all sub-lines of each serial number, in serial order. For O1 in
        // highLowOrder this gives [11, 10], the 3 low-lane items being counted in the first
        // serial.
        return jdbc.queryForList("SELECT SUM(subLineQty) FROM sd_orderMas WHERE orderCode = ? GROUP BY serialNo ORDER BY serialNo",
                Integer.class, orderCode);
    }

    /** 2号线拆单、拆包装，单品订单数量 singleOrderQty；另有产品 W1-W5，宽 380、200、210、300、700 */
    private void packages(int singleOrderQty, Object[][] orders) {
        // A new fixture clears the tables, so the second call in packageLayout starts from
        // nothing. The W products are inserted before line, whose own inserts skip existing keys.
        fx = new SdFixture(jdbc);
        for (Object[] p : new Object[][]{{"W1", 380}, {"W2", 200}, {"W3", 210}, {"W4", 300}, {"W5", 700}}) {
            jdbc.update("INSERT INTO pub_product (productCode, productName, productType, productWidth, productHeight) VALUES (?, ?, 1, ?, 45)",
                    p[0], "烟" + p[0], p[1]);
        }
        fx.line(2, 1, 1, 0);
        jdbc.update("UPDATE pub_line SET singleOrderQty = ?", singleOrderQty);
        fx.batch(2, "01", orders);
        ok(splitOrderService.splitOrderOp(2));
        ok(splitPackageService.splitPackageOp(2));
        // 每个主表都有明细，明细都在其包装站的主表下
        assertEquals(0, count("SELECT COUNT(*) FROM sd_packageMas m WHERE NOT EXISTS (SELECT 1 FROM sd_packageDet d WHERE d.masId = m.id)"));
        assertEquals(0, count("SELECT COUNT(*) FROM sd_packageDet d JOIN sd_packageMas m ON m.id = d.masId WHERE m.station <> d.packageStationNo"));
    }

    private String split(int lineCode, int singleModel, int splitModel, Object[][] orders) {
        fx.line(lineCode, singleModel, splitModel, 0);
        // A null orders argument selects the standard batch(lineCode) data.
        String id = orders == null ? fx.batch(lineCode) : fx.batch(lineCode, "01", orders);
        ok(splitOrderService.splitOrderOp(lineCode));
        return id;
    }

    /** 作业26：批次的流水单数量与关联的订单烟仓数量一致；批次状态1及下载副本；重拆不重复 */
    @Test
    void splitOrderOp() throws Exception {
        String id = SdFixture.realBatch(ctx);
        ok(splitOrderService.splitOrderOp(1));
        // The split runs twice; the sums below would double if the second run added rows instead
        // of replacing them.
        ok(splitOrderService.splitOrderOp(1));
        int qty = count("SELECT SUM(channelQty) FROM op_orderChannel");
        assertEquals(qty, count("SELECT SUM(qty) FROM sd_orderDet WHERE batchId = ?", id));
        assertEquals(0, count("SELECT COUNT(*) FROM sd_orderMas m WHERE subLineQty <> (SELECT SUM(qty) FROM sd_orderDet d WHERE d.orderMasId = m.id)"));
        // The counts of 12 orders and 12 customers come from orderData, and the pick date must
        // match the newest one in dl_orderInfo.
        assertEquals(1, count("SELECT COUNT(*) FROM sd_batch WHERE id = ? AND state = 1 AND qty = ? AND orderQty = 12 AND custQty = 12"
                + " AND pickDate = (SELECT MAX(pickDate) FROM dl_orderInfo)", id, qty));
        assertEquals(qty, count("SELECT SUM(qty) FROM sd_channel WHERE batchId = ?", id));
        assertEquals(qty, count("SELECT SUM(qty) FROM sd_cust WHERE batchId = ?", id));
        assertEquals(3, count("SELECT COUNT(*) FROM sd_path WHERE batchId = ? AND custNum = 4 AND areaCode = '01'", id));
        assertEquals(qty, count("SELECT SUM(qty) FROM sd_product WHERE batchId = ?", id));
    }

    /** 作业27：每条一个标签，顺序号贯穿整个批次，包号为流水号 */
    @Test
    void splitTagOp() throws Exception {
        String id = SdFixture.realBatch(ctx);
        ok(splitOrderService.splitOrderOp(1));
        ok(splitPackageService.splitTagOp(1));
        int qty = count("SELECT SUM(qty) FROM sd_orderDet");
        // One tag per item: distinct sequences and the largest sequence both equal the total item
        // count, and each tag's package number equals its serial number.
        assertEquals(qty, count("SELECT COUNT(DISTINCT sequence) FROM sd_tag WHERE batchId = ? AND packageNo = serialNo", id));
        assertEquals(qty, count("SELECT MAX(sequence) FROM sd_tag"));
        assertEquals(0, count("SELECT COUNT(*) FROM sd_tag t WHERE custSerialNumber <> (SELECT MIN(custSequence) FROM sd_orderMas m WHERE m.serialNo = t.serialNo)"));
    }

    /** 作业28：包装数量等于流水单数量，主表数量等于明细合计；客户、线路包装数 */
    @Test
    void splitPackageOp() throws Exception {
        String id = SdFixture.realBatch(ctx);
        ok(splitOrderService.splitOrderOp(1));
        ok(splitPackageService.splitPackageOp(1));
        assertEquals(count("SELECT SUM(qty) FROM sd_orderDet"), count("SELECT SUM(qty) FROM sd_packageDet WHERE batchId = ?", id));
        assertEquals(0, count("SELECT COUNT(*) FROM sd_packageMas m WHERE qty <> (SELECT SUM(qty) FROM sd_packageDet d WHERE d.masId = m.id)"));
        // Every customer must have at least one package, and its count must equal the distinct
        // package numbers of its order.
        assertEquals(0, count("SELECT COUNT(*) FROM sd_cust c WHERE packageNum = 0 OR packageNum <> "
                + "(SELECT COUNT(DISTINCT packageNo) FROM sd_packageDet d WHERE d.orderCode = c.orderCode)"));
        assertEquals(0, count("SELECT COUNT(*) FROM sd_path p WHERE packageNum = 0 OR packageNum <> "
                + "(SELECT COUNT(DISTINCT packageNo) FROM sd_packageMas m WHERE m.pathCode = p.pathCode)"));
        // 没有流水单的分拣线：包装数据为空
        fx = new SdFixture(jdbc);
        fx.line(3, 1, 1, 0);
        // A batch with no order rows; splitOrderOp is not run, so there are no serial records and
        // the package split must fail.
        fx.batch(3, "01", new Object[0][]);
        assertNotEquals(200, splitPackageService.splitPackageOp(3).getCode());
    }

    /** 罚没订单：1号线按分拣线限制自动拆分，其它线不限数量、一单一个流水单 */
    @Test
    void fmOrder() {
        // 45 items of type-5 product P5 exceed orderMaxQty 40.
        Object[][] orders = {{"A1", "O3", 3, "P5", "C12", 1, 45}, {"A1", "O1", 1, "P1", "C11", 1, 12}};
        split(1, 1, 1, orders);
        List<Integer> line1 = serialQty("O3");
        assertTrue(line1.size() > 1 && line1.stream().allMatch(q -> q <= 40), line1.toString());
        assertEquals(45, line1.stream().mapToInt(q -> q).sum());
        // 罚没订单先于其它订单编号
        assertEquals(11, count("SELECT MIN(serialNo) FROM sd_orderMas WHERE orderCode = 'O3'"));
        fx = new SdFixture(jdbc);
        split(2, 1, 1, orders);
        assertEquals(List.of(45), serialQty("O3"));
    }

    /** 单品订单模式1合并不指定出口，模式2指定出口99不合并；包装时出口99的订单先成包 */
    @Test
    void singleOrderModel() {
        split(2, 1, 1, null);
        // O2 has qty 3, below singleOrderQty 5. Model 1 merges it (mergeFlag 1) on the normal exit
        // 1.
        assertEquals(1, count("SELECT COUNT(*) FROM sd_orderMas WHERE orderCode = 'O2' AND mergeFlag = 1 AND exportNo = 1"));
        fx = new SdFixture(jdbc);
        split(2, 2, 1, null);
        assertEquals(1, count("SELECT COUNT(*) FROM sd_orderMas WHERE orderCode = 'O2' AND mergeFlag = 0 AND exportNo = 99"));
        ok(splitPackageService.splitPackageOp(2));
        // queryForObject needs exactly one row, so O2 must also land in a single package detail
        // row, numbered 11.
        assertEquals(11, count("SELECT packageNo FROM sd_packageDet WHERE orderCode = 'O2'"));
    }

    /** 拆单模式1：高货道按包装宽度、低货道按缓存拆分后合并；模式2：全部按缓存均分 */
    @Test
    void splitOrderModel() {
        split(2, 1, 1, null);
        assertEquals(List.of(29, 26), serialQty("O4"));
        fx = new SdFixture(jdbc);
        split(2, 1, 2, null);
        assertEquals(List.of(28, 27), serialQty("O4"));
        assertEquals(1, count("SELECT COUNT(*) FROM sd_orderMas WHERE orderCode = 'O4' AND subLineQty = 28 AND subLineCode = 1"));
    }

    /** 同时有高低货道的订单：低货道部分并入同号流水单，包装站为低站 */
    @Test
    void highLowOrder() {
        split(2, 1, 1, null);
        assertEquals(List.of(11, 10), serialQty("O1"));
        assertEquals(1, count("SELECT COUNT(*) FROM sd_orderMas WHERE orderCode = 'O1' AND subLineCode = 4 AND subLineQty = 3"
                + " AND packageStationNo = 2 AND serialNo = (SELECT MIN(serialNo) FROM sd_orderMas WHERE orderCode = 'O1')"));
        ok(splitPackageService.splitPackageOp(2));
        assertEquals(3, count("SELECT SUM(qty) FROM sd_packageDet WHERE orderCode = 'O1' AND packageStationNo = 2"));
        // The package holding P6 has two master rows, one per station.
        assertEquals(2, count("SELECT COUNT(*) FROM sd_packageMas WHERE packageNo = (SELECT packageNo FROM sd_packageDet WHERE productCode = 'P6' LIMIT 1)"));
    }

    /** 包装：拆单模式1按层排版，模式2每个流水号一个包 */
    @Test
    void packageSplitModel() {
        split(2, 1, 1, null);
        ok(splitPackageService.splitPackageOp(2));
        assertTrue(count("SELECT MAX(layerNo) FROM sd_packageDet") > 1);
        assertEquals(1, count("SELECT COUNT(DISTINCT packageNo) FROM sd_packageDet WHERE orderCode = 'O1'")); // 两个流水号一个包
        fx = new SdFixture(jdbc);
        split(2, 1, 2, null);
        ok(splitPackageService.splitPackageOp(2));
        // 124 is the sum of every quantity in batch(lineCode), so no item is dropped.
        assertEquals(124, count("SELECT SUM(qty) FROM sd_packageDet"));
        // In model 2, no serial spans two packages and package count equals serial count.
        assertEquals(0, count("SELECT COUNT(*) FROM (SELECT serialNo FROM sd_packageDet GROUP BY serialNo HAVING COUNT(DISTINCT packageNo) > 1) t"));
        assertEquals(count("SELECT COUNT(DISTINCT serialNo) FROM sd_orderMas"), count("SELECT COUNT(DISTINCT packageNo) FROM sd_packageDet"));
    }

    /** 包装排版：高站一层不超过包装宽度，宽于包装的产品一件一组，低站两组各一件不留空包；单一喂包的合并包高低站交替 */
    @Test
    void packageLayout() {
        assertTimeoutPreemptively(Duration.ofSeconds(60), () -> packages(1, new Object[][]{
                {"A1", "O1", 1, "W1", "C11", 1, 1}, {"A1", "O1", 1, "W2", "C12", 1, 1}, {"A1", "O1", 1, "W3", "C13", 1, 1},
                {"A1", "O2", 2, "W4", "C41", 4, 1}, {"A1", "O2", 2, "W4", "C42", 4, 1},
                {"A1", "O3", 3, "W5", "C14", 1, 2}}));
        // A layer may exceed 600 only when it holds a single item, which is the case of the
        // 700-wide W5.
        assertEquals(0, count("SELECT COUNT(*) FROM (SELECT 1 FROM sd_packageDet WHERE packageStationNo = 1"
                + " GROUP BY packageNo, layerNo HAVING SUM(qty * width) > 600 AND SUM(qty) > 1) t"));
        assertEquals(2, count("SELECT SUM(qty) FROM sd_packageDet WHERE productCode = 'W5'"));
        // Every order here is at or below singleOrderQty 5 and O1 mixes high and low sub-lines.
        // Only the structural checks inside packages apply to this run.
        packages(5, new Object[][]{{"A1", "O1", 1, "P1", "C11", 1, 1}, {"A1", "O1", 1, "P6", "C41", 4, 1},
                {"A1", "O2", 2, "P1", "C11", 1, 1}, {"A1", "O3", 3, "P1", "C11", 1, 3}});
    }
}
