/*
 * Runs integration tests for three optimisation steps in a fixed order: drawing a line's orders
 * into the op_ tables, distributing products to channels, and relating order lines to channels.
 * Every test rebuilds its fixtures through orderData, then calls drawSortDataOp before
 * distributeChannel and distributeChannel before relateOrderChannel. Assertions compare SQL
 * aggregates on the op_ tables with sums from tx_data. Reruns are expected to leave row counts and
 * quantities unchanged.
 */
package com.yc.optimization;

import com.yc.service.optimization.distributeChannelService;
import com.yc.service.optimization.drawSortDataService;
import com.yc.service.optimization.relateOrderChannelService;
import com.yc.service.optimization.selectSortDataService;
import com.yc.service.pub.channelBindService;
import com.yc.service.pub.channelService;
import com.yc.vo.request.pub.channelBindVo;
import com.yc.vo.request.pub.channelVo;
import common.web.ResponseResult;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static com.yc.optimization.orderData.*;
import static org.junit.jupiter.api.Assertions.*;

/**
 * 作业23-25：抽取分拣线订单、分配烟仓、订单关联烟仓
 */
@SpringBootTest
class DistributeChannelTest {
    @Autowired ApplicationContext ctx;
    @Autowired JdbcTemplate jdbc;
    @Autowired drawSortDataService drawService;
    @Autowired distributeChannelService distributeService;
    @Autowired relateOrderChannelService relateService;
    /**
     * A new helper is built before each test, so tests do not share fixture state.
     */
    orderData data;

    @BeforeEach
    void prepare() throws Exception {
        data = new orderData(ctx);
        data.clean();
        data.masterData();
        data.intake();
        data.select();
    }

    /**
     * Runs a scalar query and unboxes it to int; a NULL result, such as SUM over no rows, throws
     * NullPointerException on unboxing.
     */
    private int count(String sql, Object... args) {
        return jdbc.queryForObject(sql, Integer.class, args);
    }

    private void ok(ResponseResult r) {
        assertEquals(200, r.getCode(), r.getMessage());
    }

    /** 烟仓 -> 产品、数量 */
    private Map<String, Object> channel(String code) {
        // Spring's queryForMap needs exactly one row, so an unknown channel code throws instead of
        // returning null, while a NULL column comes back as a null map value.
        return jdbc.queryForMap("SELECT productCode, qty, stockQty FROM op_channel WHERE channelCode = ?", code);
    }

    @Test
    void drawSortData() {
        ok(drawService.drawSortDataOp(DATE, BATCH, LINE));
        // A draw leaves exactly one op_batch row, whose id is BATCH_ID.
        assertEquals(Collections.singletonList(BATCH_ID), jdbc.queryForList("SELECT id FROM op_batch", String.class));
        assertEquals(Arrays.asList(PATHS), jdbc.queryForList("SELECT pathCode FROM op_path ORDER BY pathSequence", String.class));
        assertEquals(12, count("SELECT COUNT(*) FROM op_order WHERE batchId = ?", BATCH_ID));
        //剔除的手工分拣产品 P08 和不分拣的类型2产品 P11 不抽取
        String drawn = "SELECT SUM(qty) FROM tx_data WHERE productCode NOT IN ('P08', 'P11')";
        // The order headers and order details must both match tx_data minus the excluded products,
        // so no quantity is lost between the two tables.
        assertEquals(count(drawn), count("SELECT SUM(qty) FROM op_order"));
        assertEquals(count(drawn), count("SELECT SUM(qty) FROM op_orderDet"));
        assertEquals(count(drawn + " AND custCode = 'K6'"), count("SELECT qty FROM op_order WHERE custCode = 'K6'"));
        assertEquals(2, count("SELECT custSequence FROM op_order WHERE custCode = 'K6'"));
        // AND binds tighter than OR, so this reads (qty=opQty AND jqty=50 AND productLength>0) OR
        // productCode='P12', and P12 counts whatever its values.
        assertEquals(10, count("SELECT COUNT(*) FROM op_productLoad WHERE qty = opQty AND jqty = 50 AND productLength > 0 OR productCode = 'P12'"));
        assertEquals(5, count("SELECT productType FROM op_productLoad WHERE productCode = 'P10'"));
        // Right after the draw, 12 channels exist for the batch and none has a product yet.
        assertEquals(12, count("SELECT COUNT(*) FROM op_channel WHERE batchId = ? AND productCode IS NULL", BATCH_ID));

        //另一批次号替换该分拣线的数据
        ok(drawService.drawSortDataOp(DATE, "02", LINE));
        // The batch id is the concatenation of date, line and batch code, as DATE + LINE + "02"
        // shows.
        assertEquals(Collections.singletonList(DATE + LINE + "02"), jdbc.queryForList("SELECT DISTINCT batchId FROM op_order", String.class));
        assertEquals(1, count("SELECT COUNT(*) FROM op_batch"));

        //没有选择线路：失败，原数据保留
        ctx.getBean(selectSortDataService.class).updateSelectedPath(LINE, Collections.emptyList());
        ResponseResult r = drawService.drawSortDataOp(DATE, "03", LINE);
        assertEquals(500, r.getCode());
        assertFalse(r.getMessage().isEmpty());
        // Counting all orders, not just one batch, shows the failed draw removed or added no rows.
        assertEquals(12, count("SELECT COUNT(*) FROM op_order"));
    }

    @Test
    void distributeChannel() {
        //C103 存有批次外产品的库存，不分给其它产品；C202 为动态（混合）烟仓
        jdbc.update("INSERT INTO wm_stock (stockCode, productCode, qty) VALUES ('C103', 'P99', 10)");
        jdbc.update("UPDATE pub_channel SET isDynamic = 1 WHERE channelCode = 'C202'");
        ok(drawService.drawSortDataOp(DATE, BATCH, LINE));
        // Distribution is called only after a successful draw, the order every test here keeps.
        ok(distributeService.distributeChannel(LINE));
        //有库存的烟仓、配置绑定的烟仓
        assertEquals("P03", channel("C203").get("productCode"));
        // C203 is given exactly the 30 items held in its stock.
        assertEquals(30, channel("C203").get("stockQty"));
        assertEquals("P05", channel("C102").get("productCode"));
        //多出烟仓取整五倍数最多的 P01，数量为各订单整五部分之和，其余由单出烟仓出
        int more = count("SELECT SUM(FLOOR(qty / 5) * 5) FROM op_orderDet WHERE productCode = 'P01'");
        assertEquals("P01", channel("C101").get("productCode"));
        assertEquals(more, channel("C101").get("qty"));
        // The rest of P01's loaded quantity must sit in single-out channels (perOutQty 1), so the
        // two parts add up to the whole.
        assertEquals(count("SELECT qty FROM op_productLoad WHERE productCode = 'P01'") - more,
                count("SELECT SUM(qty) FROM op_channel WHERE productCode = 'P01' AND perOutQty = 1"));
        //每个产品分完，备货数量为分配数量
        assertEquals(0, count("SELECT COUNT(*) FROM op_productLoad p WHERE opQty <> 0 OR prepareQty <> qty"
                + " OR qty <> (SELECT SUM(c.qty) FROM op_channel c WHERE c.productCode = p.productCode)"));
        //罚没烟在异形分线
        assertEquals(Arrays.asList("P09", "P10"), jdbc.queryForList(
                "SELECT productCode FROM op_channel WHERE subLineCode = 3 ORDER BY productCode", String.class));
        assertNull(channel("C103").get("productCode"));
        assertEquals(11, count("SELECT COUNT(*) FROM op_channelMixDet WHERE batchId = ? AND productCode IS NOT NULL", BATCH_ID));
        // Exactly one of C202's mixed-detail rows names the same product that op_channel records
        // for C202.
        assertEquals(1, count("SELECT COUNT(*) FROM op_channelMixDet m JOIN op_channel c ON c.channelCode = m.channelCode"
                + " AND c.productCode = m.productCode WHERE m.channelCode = 'C202'"));
        //重新分配结果不变
        ok(distributeService.distributeChannel(LINE));
        // Counting the whole table shows the rerun replaced the 11 rows instead of adding 11 more.
        assertEquals(11, count("SELECT COUNT(*) FROM op_channelMixDet"));
        assertEquals(more, channel("C101").get("qty"));
    }

    @Test
    void distributeRules() {
        channelService channels = ctx.getBean(channelService.class);
        //C101 改为单出，P01 配置绑定 C201、C202：按整件分到两个烟仓
        channelVo c101 = (channelVo) channels.getById("C101").getData();
        c101.setPerOutQty(1);
        ok(channels.update(c101));
        for (String code : new String[]{"C201", "C202"}) {
            channelBindVo bind = new channelBindVo();
            bind.setLineCode(LINE);
            bind.setChannelCode(code);
            bind.setProductCode("P01");
            // Both bindings share priority 0.
            bind.setPriority(0);
            ok(ctx.getBean(channelBindService.class).add(bind));
        }
        //少一个烟仓：最后分配的新品 P12 没有空闲烟仓
        ok(channels.delete("C403"));
        ok(drawService.drawSortDataOp(DATE, BATCH, LINE));
        ok(distributeService.distributeChannel(LINE));
        int qty = count("SELECT qty FROM op_productLoad WHERE productCode = 'P01'");
        // P01 is split in whole 50-item packages. With qty 230, C201 gets 50*(230/2/50)=100 and
        // C202 gets the remaining 130.
        assertEquals(50 * (qty / 2 / 50), channel("C201").get("qty"));
        assertEquals(qty - 50 * (qty / 2 / 50), channel("C202").get("qty"));
        assertEquals(0, count("SELECT COUNT(*) FROM op_channel WHERE productCode = 'P12'"));
        // P12's 8 items stay in opQty, unassigned.
        assertEquals(8, count("SELECT opQty FROM op_productLoad WHERE productCode = 'P12'"));

        ok(relateService.relateOrderChannel(LINE));
        // Relation skips P12 because no channel holds it, while all of P01 is related across its
        // two channels.
        assertEquals(0, count("SELECT COUNT(*) FROM op_orderChannel WHERE productCode = 'P12'"));
        assertEquals(qty, count("SELECT SUM(channelQty) FROM op_orderChannel WHERE productCode = 'P01'"));
    }

    @Test
    void stockBindBelowPackage() {
        //C203 改为类型2，P03 一件100条：库存绑定不足一件时撤销，C203 不留空
        jdbc.update("UPDATE pub_channel SET channelType = 2 WHERE channelCode = 'C203'");
        ok(drawService.drawSortDataOp(DATE, BATCH, LINE));
        // The package size is changed between the draw, which writes op_productLoad rows, and the
        // distribution step.
        jdbc.update("UPDATE op_productLoad SET jqty = 100 WHERE productCode = 'P03'");
        ok(distributeService.distributeChannel(LINE));
        assertNotNull(channel("C203").get("productCode"));
    }

    @Test
    void relateOrderChannel() {
        ok(drawService.drawSortDataOp(DATE, BATCH, LINE));
        ok(distributeService.distributeChannel(LINE));
        ok(relateService.relateOrderChannel(LINE));
        //每个烟仓关联的数量等于其分配数量；每个订单明细全部关联
        List<Map<String, Object>> diff = jdbc.queryForList("SELECT c.channelCode FROM op_channel c WHERE c.qty <> "
                + "(SELECT IFNULL(SUM(o.channelQty), 0) FROM op_orderChannel o WHERE o.channelCode = c.channelCode)");
        // The list becomes the failure message, so a report names the channels that mismatch.
        assertTrue(diff.isEmpty(), diff.toString());
        // For each order line, the related channel quantities must add up to the ordered qty.
        assertEquals(0, count("SELECT COUNT(*) FROM op_orderDet d WHERE qty <> (SELECT SUM(o.channelQty) FROM op_orderChannel o "
                + "WHERE o.orderCode = d.orderCode AND o.productCode = d.productCode)"));
        //多出烟仓只出整五倍数
        assertEquals(0, count("SELECT COUNT(*) FROM op_orderChannel WHERE channelCode = 'C101' AND channelQty % 5 <> 0"));
        //拆单读取的字段
        Map<String, Object> row = jdbc.queryForMap("SELECT * FROM op_orderChannel WHERE custCode = 'K6' AND productCode = 'P10'");
        assertEquals(Arrays.asList(DATE, 1, BATCH, "客户6", 2, "L02", 2, 5, "C301", 3, 0),
                Arrays.asList(row.get("orderDate"), row.get("lineCode"), row.get("batchCode"), row.get("custName"),
                        row.get("custSequence"), row.get("pathCode"), row.get("pathSequence"), row.get("productType"),
                        row.get("channelCode"), row.get("subLineCode"), row.get("finishFlag")));
        // Dimensions only need to be positive; their exact values are not checked.
        assertTrue((Integer) row.get("productWidth") > 0 && (Integer) row.get("productHeight") > 0);
        //重新关联不重复
        int rows = count("SELECT COUNT(*) FROM op_orderChannel");
        ok(relateService.relateOrderChannel(LINE));
        assertEquals(rows, count("SELECT COUNT(*) FROM op_orderChannel"));
    }
}
