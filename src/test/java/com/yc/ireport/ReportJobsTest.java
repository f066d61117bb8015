/*
 * Runs an integration test for the report queries over the batch seeded by batch.sql. After adding
 * the batch it checks product totals with their whole-package split and a product's master type.
 * It also checks fixed and mixed channel contents, the mixed channel's customer sequence, and the
 * stock of one line. Each result is mapped to colon-joined strings, so both order and values are
 * compared as one list.
 */
package com.yc.ireport;

import com.yc.dao.entity.ireport.reportQuery;
import com.yc.service.ireport.reportService;
import com.yc.service.st.stBatchService;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.jdbc.Sql;

import java.util.List;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.*;

/**
 * 作业49：报表（批次 20220118101 来自 st/batch.sql）
 */
@SpringBootTest
@Sql("/st/batch.sql")
class ReportJobsTest {
    @Autowired JdbcTemplate jdbc;
    @Autowired reportService service;
    @Autowired stBatchService batchService;

    @Test
    void reports() {
        // The add is asserted first, so a later mismatch cannot come from a failed batch load.
        assertEquals(200, batchService.add("20220118101").getCode());
        reportQuery q = new reportQuery();
        q.setOrderDate("20220118");
        q.setLineCode(1);
        q.setBatchCode("01");
        // The fields are code:qty:jqty:modQty. SX1's 40 gives 4 and nothing left over, while each
        // other product shows 0 and its full quantity in the last field.
        assertEquals(List.of("SX1:40:4:0", "SX2:30:0:30", "SX3:15:0:15", "SX5:5:0:5"), service.getProductReport(q).stream()
                .map(p -> p.getProductCode() + ":" + p.getQty() + ":" + p.getJqty() + ":" + p.getModQty()).collect(Collectors.toList()));
        assertTrue(service.getPubProduct().stream().anyMatch(p -> p.getProductCode().equals("SX5") && p.getProductType() == 5));
        // The single-product channels S101 and S102 report their assigned quantity and a prepare
        // quantity of 50.
        assertEquals(List.of("S101:SX1:40:50", "S102:SX2:30:50"), service.getChannel(q).stream()
                .map(c -> c.getChannelCode() + ":" + c.getProductCode() + ":" + c.getQty() + ":" + c.getPrepareQty()).collect(Collectors.toList()));
        // S103 holds two products, so it is listed once per product.
        assertEquals(List.of("S103:SX3:15", "S103:SX5:5"), service.getMixChannel(q).stream()
                .map(c -> c.getChannelCode() + ":" + c.getProductCode() + ":" + c.getQty()).collect(Collectors.toList()));
        // Sequence numbers start at 1 and give the order in which the mixed channel serves each
        // customer.
        assertEquals(List.of("1:SX5:客户一", "2:SX3:客户二", "3:SX3:客户三"), service.getMixChannelSeq(q).stream()
                .map(s -> s.getSequence() + ":" + s.getProductCode() + ":" + s.getCustName()).collect(Collectors.toList()));
        // 线的库存：该线烟仓与货架 1F001，其它线的储位不列
        jdbc.update("INSERT INTO wm_stock (stockCode, productCode, qty) VALUES ('S101', 'SX1', 10), ('1F001', 'SX3', 5), ('2F001', 'SX2', 7)");
        // Rows come back sorted by stock code, so 1F001 comes before S101, and product names are
        // resolved from the product code.
        assertEquals(List.of("1F001:烟三:5", "S101:烟一:10"), service.getStock(1).stream()
                .map(s -> s.getStockCode() + ":" + s.getProductName() + ":" + s.getQty()).collect(Collectors.toList()));
    }
}
