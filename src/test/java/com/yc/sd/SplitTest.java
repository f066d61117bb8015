package com.yc.sd;

import com.yc.service.optimization.splitOrderService;
import com.yc.service.optimization.splitPackageService;

import common.web.ResponseResult;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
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
    private JdbcTemplate jdbc;
    private SdFixture fx;

    @BeforeEach
    void clean() {
        fx = new SdFixture(jdbc);
    }

    static void ok(ResponseResult r) {
        assertEquals(200, r.getCode(), r.getMessage());
    }

    private int count(String sql, Object... args) {
        return jdbc.queryForObject(sql, Integer.class, args);
    }

    /** 某订单各流水单的数量，按流水号 */
    private List<Integer> serialQty(String orderCode) {
        return jdbc.queryForList("SELECT SUM(subLineQty) FROM sd_orderMas WHERE orderCode = ? GROUP BY serialNo ORDER BY serialNo",
                Integer.class, orderCode);
    }

    private String split(int lineCode, int singleModel, int splitModel, Object[][] orders) {
        fx.line(lineCode, singleModel, splitModel, 0);
        String id = orders == null ? fx.batch(lineCode) : fx.batch(lineCode, "01", orders);
        ok(splitOrderService.splitOrderOp(lineCode));
        return id;
    }

    @Test
    void splitOrderOp() {
        String id = split(2, 1, 1, null);
        // 再拆一次：先删除原批次数据，结果不重复
        ok(splitOrderService.splitOrderOp(2));
        assertEquals(124, count("SELECT SUM(qty) FROM sd_orderDet WHERE batchId = ?", id));
        assertEquals(0, count("SELECT COUNT(*) FROM sd_orderMas m WHERE subLineQty <> (SELECT SUM(qty) FROM sd_orderDet d WHERE d.orderMasId = m.id)"));
        assertEquals(List.of(45), serialQty("O3"));
        assertEquals(1, count("SELECT COUNT(*) FROM sd_batch WHERE id = ? AND state = 1 AND qty = 124 AND orderQty = 4 AND lineCode = 2 AND batchCode = '01'", id));
        assertEquals(5, count("SELECT COUNT(*) FROM sd_channel WHERE batchId = ? AND totalQty = qty", id));
        assertEquals(4, count("SELECT COUNT(*) FROM sd_cust WHERE batchId = ?", id));
        assertEquals(69, count("SELECT qty FROM sd_path WHERE batchId = ? AND pathCode = 'A1' AND custCount = 3", id));
        assertEquals(1, count("SELECT COUNT(*) FROM sd_product WHERE batchId = ? AND productCode = 'P5' AND qty = 45 AND productType = 5", id));
    }

    @Test
    void splitTagOp() {
        String id = split(2, 1, 1, null);
        ok(splitPackageService.splitTagOp(2));
        // 每条一个标签，顺序号贯穿整个批次，包号为流水号
        assertEquals(124, count("SELECT COUNT(DISTINCT sequence) FROM sd_tag WHERE batchId = ? AND packageNo = serialNo", id));
        assertEquals(124, count("SELECT MAX(sequence) FROM sd_tag"));
        assertEquals(45, count("SELECT COUNT(*) FROM sd_tag WHERE productCode = 'P5' AND custSerialNumber = '3' AND qty = 45"));
    }

    @Test
    void splitPackageOp() {
        String id = split(2, 1, 1, null);
        ok(splitPackageService.splitPackageOp(2));
        assertEquals(124, count("SELECT SUM(qty) FROM sd_packageDet WHERE batchId = ?", id));
        assertEquals(0, count("SELECT COUNT(*) FROM sd_packageMas m WHERE qty <> (SELECT SUM(qty) FROM sd_packageDet d WHERE d.masId = m.id)"));
        // 客户、线路的包装数
        assertEquals(0, count("SELECT COUNT(*) FROM sd_cust c WHERE packageNum = 0 OR packageNum <> "
                + "(SELECT COUNT(DISTINCT packageNo) FROM sd_packageDet d WHERE d.orderCode = c.orderCode)"));
        assertEquals(0, count("SELECT COUNT(*) FROM sd_path p WHERE packageNum = 0 OR packageNum <> "
                + "(SELECT COUNT(DISTINCT packageNo) FROM sd_packageMas m WHERE m.pathCode = p.pathCode)"));
        // 无流水单的分拣线：包装数据为空
        fx.line(3, 1, 1, 0);
        fx.batch(3, "01", new Object[0][]);
        assertNotEquals(200, splitPackageService.splitPackageOp(3).getCode());
    }

    /** 罚没订单：1号线按分拣线限制自动拆分，其它线不限数量、一单一个流水单 */
    @Test
    void fmOrder() {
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
        assertEquals(1, count("SELECT COUNT(*) FROM sd_orderMas WHERE orderCode = 'O2' AND mergeFlag = 1 AND exportNo = 1"));
        fx = new SdFixture(jdbc);
        split(2, 2, 1, null);
        assertEquals(1, count("SELECT COUNT(*) FROM sd_orderMas WHERE orderCode = 'O2' AND mergeFlag = 0 AND exportNo = 99"));
        ok(splitPackageService.splitPackageOp(2));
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
        assertEquals(124, count("SELECT SUM(qty) FROM sd_packageDet"));
        assertEquals(0, count("SELECT COUNT(*) FROM (SELECT serialNo FROM sd_packageDet GROUP BY serialNo HAVING COUNT(DISTINCT packageNo) > 1) t"));
        assertEquals(count("SELECT COUNT(DISTINCT serialNo) FROM sd_orderMas"), count("SELECT COUNT(DISTINCT packageNo) FROM sd_packageDet"));
    }
}
