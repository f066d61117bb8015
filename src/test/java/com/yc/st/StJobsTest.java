/*
 * Exercises the sorting-statistics services against one batch from the batch script: uploading
 * sorter data into the st_ tables, and paged or full queries over batches, channels, customers,
 * device faults, orders, packages and products. The BeforeEach registers the batch so it is
 * present in st_batch for every test. The static helpers unwrap each ResponseResult, failing with
 * the service's message unless the code is 200. They also map rows to colon-joined strings so that
 * one assertion compares one ordered list.
 */
package com.yc.st;

import com.yc.dao.entity.ireport.rp_product;
import com.yc.dao.entity.st.*;
import com.yc.service.optimization.uploadStDataService;
import com.yc.service.st.*;
import com.yc.vo.request.st.*;
import com.yc.vo.response.selectionVo;
import com.yc.vo.response.tableVo;
import common.web.ResponseResult;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.jdbc.Sql;

import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.*;

/**
 * 作业31、38-45：统计数据（批次 20220118101 的分拣数据来自 st/batch.sql）
 */
@SpringBootTest
@Sql("/st/batch.sql")
class StJobsTest {
    static final String ID = "20220118101";
    @Autowired JdbcTemplate jdbc;
    @Autowired uploadStDataService uploadService;
    @Autowired stBatchService batchService;
    @Autowired stChannelService channelService;
    @Autowired stCustService custService;
    @Autowired stCustFMService custFMService;
    @Autowired stDeviceRecordService deviceService;
    @Autowired stOrderService orderService;
    @Autowired stPackageService packageService;
    @Autowired stProductService productService;

    @BeforeEach
    void addBatch() {
        assertEquals(200, batchService.add(ID).getCode());
    }

    static Object data(ResponseResult r) {
        assertEquals(200, r.getCode(), r.getMessage());
        return r.getData();
    }

    @SuppressWarnings("unchecked")
    static <T> List<String> rows(ResponseResult r, Function<T, String> f) {
        Object d = data(r);
        // Paged calls wrap rows in a tableVo while list calls return the list itself; both become
        // List<T>. Because the cast is unchecked, a wrong lambda parameter type only surfaces as a
        // ClassCastException once f runs.
        List<T> list = (List<T>) (d instanceof tableVo ? ((tableVo) d).getData() : d);
        return list.stream().map(f).collect(Collectors.toList());
    }

    static int total(ResponseResult r) {
        // Only for paged responses; total counts every match, not the returned page, e.g. 3 in
        // stChannel while a page of size 2 holds two rows.
        return ((tableVo) data(r)).getTotal();
    }

    @Test
    void uploadStDataOp() {
        // Emptying st_channel first proves that the 4 rows counted below were written by the
        // upload.
        jdbc.update("DELETE FROM st_channel");
        jdbc.update("UPDATE sd_batch SET pickDate = '2022-01-18'");
        assertEquals(200, uploadService.uploadStDataOp(1).getCode());
        // The copied batch carries the pick date just set, state 1 and quantity 90, which is 40 +
        // 30 + 15 + 5 over SX1, SX2, SX3 and SX5 as stProduct shows.
        assertEquals(List.of("20220118101:2022-01-18:90:1"), jdbc.queryForList(
                "SELECT CONCAT(id, ':', pickDate, ':', qty, ':', state) FROM st_batch", String.class));
        assertEquals(4, jdbc.queryForObject("SELECT COUNT(*) FROM st_channel", Integer.class));
        // 没有优化批次的线：失败，历史数据不删
        assertEquals(500, uploadService.uploadStDataOp(9).getCode());
        jdbc.update("DELETE FROM op_batch");
        jdbc.update("INSERT INTO st_batch (id, orderDate, lineCode, batchCode) VALUES ('20220116101', '20220116', 1, '01'), ('20220117101', '20220117', 1, '01')");
        // After op_batch is emptied the upload fails again, and st_batch keeps its 1 uploaded plus
        // 2 inserted rows, hence 3.
        assertEquals(500, uploadService.uploadStDataOp(1).getCode());
        assertEquals(3, jdbc.queryForObject("SELECT COUNT(*) FROM st_batch", Integer.class));
    }

    @Test
    void stBatch() {
        batchVo vo = new batchVo();
        vo.setLineCode(1);
        vo.setOrderDate("20220118");
        ResponseResult page = batchService.getByPage(0, 10, vo);
        assertEquals(1, total(page));
        assertEquals(List.of("01:1"), rows(page, (st_batch b) -> b.getBatchCode() + ":" + b.getState()));
        assertEquals(90, ((st_batch) data(batchService.getById(ID))).getQty());
        // An ID with no data in the script is refused with 500, and the message names that ID.
        ResponseResult missing = batchService.add("20220118199");
        assertEquals(500, missing.getCode());
        assertTrue(missing.getMessage().contains("20220118199"));
        // 删除：分拣批次与统计数据一并删除
        assertEquals(200, batchService.delete(ID).getCode());
        // Summing four counts in one query checks that st_batch, st_path, sd_batch and sd_orderMas
        // are all emptied by delete.
        assertEquals(0, jdbc.queryForObject("SELECT (SELECT COUNT(*) FROM st_batch) + (SELECT COUNT(*) FROM st_path)"
                + " + (SELECT COUNT(*) FROM sd_batch) + (SELECT COUNT(*) FROM sd_orderMas)", Integer.class));
    }

    @Test
    void deleteHisData() {
        // 保留订单日期数为 2：两个日期时不删，三个日期时删最早日期的全部批次
        jdbc.update("INSERT INTO st_batch (id, orderDate, lineCode, batchCode) VALUES "
                + "('20220116101', '20220116', 1, '01'), ('20220116102', '20220116', 1, '02'), ('20220117201', '20220117', 2, '01')");
        assertEquals(200, batchService.deleteHisData(1).getCode());
        assertEquals(4, jdbc.queryForObject("SELECT COUNT(*) FROM st_batch", Integer.class));
        jdbc.update("INSERT INTO st_batch (id, orderDate, lineCode, batchCode) VALUES ('20220117101', '20220117', 1, '01')");
        assertEquals(200, batchService.deleteHisData(1).getCode());
        assertEquals(List.of("20220117101", "20220117201", "20220118101"),
                jdbc.queryForList("SELECT id FROM st_batch ORDER BY id", String.class));
    }

    @Test
    void stChannel() {
        stChannelVo vo = new stChannelVo();
        vo.setOrderDate("20220118");
        vo.setLineCode(1);
        // Rows read channel, product, sorted quantity and loaded total; the mixed-channel query
        // lists S103 once per product.
        assertEquals(List.of("S101:SX1:40:50", "S102:SX2:30:50"), rows(channelService.getByPage(0, 10, vo),
                (st_channel c) -> c.getChannelCode() + ":" + c.getProductCode() + ":" + c.getQty() + ":" + c.getTotalQty()));
        assertEquals(List.of("S103:SX3:15", "S103:SX5:5"), rows(channelService.getMixByPage(0, 10, vo),
                (st_channel c) -> c.getChannelCode() + ":" + c.getProductCode() + ":" + c.getQty()));
        ResponseResult seq = channelService.getMixSeqByPage(0, 2, vo);
        assertEquals(3, total(seq));
        // With size 2 only the first two of the 3 sequence rows come back, in sequence order.
        assertEquals(List.of("1:11:SX5:5", "2:12:SX3:10"), rows(seq,
                (st_mixChannelSeq s) -> s.getSequence() + ":" + s.getSerialNo() + ":" + s.getProductCode() + ":" + s.getQty()));
    }

    @Test
    void stCust() {
        stCustVo vo = new stCustVo();
        vo.setBatchCode("01");
        // The first argument works as a row offset: offset 1 with size 1 returns the second of 3
        // customers, K2.
        ResponseResult page = custService.getCustDistribution(1, 1, vo);
        assertEquals(3, total(page));
        assertEquals(List.of("K2:SP2:40:1"), rows(page,
                (st_custDistribution c) -> c.getCustCode() + ":" + c.getPathCode() + ":" + c.getQty() + ":" + c.getPackageNum()));
        vo.setPathCode("SP3");
        assertEquals(List.of("K3"), rows(custService.getAll(vo), (st_custDistribution c) -> c.getCustCode()));
    }

    @Test
    void stCustFM() {
        stCustVo vo = new stCustVo();
        vo.setOrderDate("20220118");
        assertEquals(List.of("1:K1:5"), rows(custFMService.getAll(vo),
                (st_custFMSeq c) -> c.getSequence() + ":" + c.getCustCode() + ":" + c.getQty()));
        assertEquals(1, total(custFMService.getByPage(0, 10, vo)));
    }

    @Test
    void stDeviceRecord() {
        assertEquals(List.of("01"), rows(deviceService.getBatchCodeSelection("20220118", 1), (selectionVo s) -> s.getValue()));
        stDeviceRecordVo vo = new stDeviceRecordVo();
        vo.setOrderDate("20220118");
        assertEquals(List.of("打码机", "提升机"), rows(deviceService.getDeviceNameSelection(vo), (selectionVo s) -> s.getLabel()));
        assertEquals(List.of("打码", "输送"), rows(deviceService.getDeviceTypeSelection(vo), (selectionVo s) -> s.getValue()));
        assertEquals(List.of("堵塞", "缺纸"), rows(deviceService.getStatusNameSelection(vo), (selectionVo s) -> s.getValue()));
        ResponseResult page = deviceService.getByPage(0, 10, vo);
        assertEquals(2, total(page));
        // Summary rows list 提升机 before 打码机; its count 2 and fault time 90 match the two detail
        // rows checked below, 60 plus 30.
        assertEquals(List.of("提升机:堵塞:2:90", "打码机:缺纸:1:60"), rows(page, (st_deviceStatisticsRecord d) ->
                d.getDeviceName() + ":" + d.getStatusName() + ":" + d.getFaultCount() + ":" + d.getFaultTime()));
        vo.setDeviceName("提升机");
        assertEquals(List.of("2022-01-18 08:00:00:60", "2022-01-18 08:30:00:30"), rows(deviceService.getByDetail(vo),
                (st_deviceStatisticsRecord d) -> d.getBeginTime() + ":" + d.getFaultTime()));
    }

    @Test
    void stOrder() {
        orderVo vo = new orderVo();
        vo.setLineCode(1);
        // Each order reads code, quantity, product count and serial number; 45 + 40 + 5 gives the
        // batch quantity 90.
        assertEquals(List.of("O1:45:2:1", "O2:40:2:1", "O3:5:1:1"), rows(orderService.getAll(vo),
                (st_order o) -> o.getOrderCode() + ":" + o.getQty() + ":" + o.getProductNum() + ":" + o.getSerialNum()));
        vo.setCustName("二");
        // The customer-name filter 二 matches one order.
        assertEquals(1, total(orderService.getByPage(0, 10, vo)));
    }

    @Test
    void stPackage() {
        stPackageVo vo = new stPackageVo();
        vo.setOrderDate("20220118");
        assertEquals(List.of("1:K1:SP1:45", "2:K2:SP2:40", "3:K3:SP3:5"), rows(packageService.getAll(vo),
                (st_package p) -> p.getPackageNo() + ":" + p.getCustCode() + ":" + p.getPathCode() + ":" + p.getQty()));
        // Offset 2 with size 10 skips two of the 3 packages, leaving only package 3, while total
        // still counts all 3.
        ResponseResult page = packageService.getByPage(2, 10, vo);
        assertEquals(3, total(page));
        assertEquals(List.of(3), rows(page, (st_package p) -> "" + p.getPackageNo()).stream().map(Integer::valueOf).collect(Collectors.toList()));
    }

    @Test
    void stProduct() {
        stProductVo vo = new stProductVo();
        vo.setOrderDate("20220118");
        vo.setLineCode(1);
        // 列表以合计行结束：条数、件数、零条数各自合计
        assertEquals(List.of("SX1:40:4:0", "SX2:30:0:30", "SX3:15:0:15", "SX5:5:0:5", "合计:90:4:50"),
                rows(productService.getByList(vo), (rp_product p) -> (p.getProductCode() == null ? p.getProductName()
                        : p.getProductCode()) + ":" + p.getQty() + ":" + p.getJqty() + ":" + p.getModQty()));
        vo.setBatchCode("02");
        // Batch 02 has no rows, so not even the total row is returned.
        assertEquals(List.of(), rows(productService.getByList(vo), (rp_product p) -> p.getProductName()));
        vo.setBatchCode(null);
        vo.setProductName("烟");
        // The name filter matches 4 products; with size 3 the page holds SX1 to SX3 and their
        // prepared quantities.
        ResponseResult page = productService.getByPage(0, 3, vo);
        assertEquals(4, total(page));
        assertEquals(List.of("SX1:50", "SX2:50", "SX3:20"), rows(page, (st_product p) -> p.getProductCode() + ":" + p.getPrepareQty()));
    }
}
