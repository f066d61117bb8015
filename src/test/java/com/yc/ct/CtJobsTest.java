/*
 * Runs integration tests for the monitoring service over the batch seeded by batch.sql. Before
 * each test the batch is added through stBatchService. The tests then read sort progress, per-area
 * and per-route charts, and route efficiency. A reading for batch code 02, which has no rows, must
 * return warning 300. The data helper asserts 200 and unwraps the payload, so every read is also
 * checked for success.
 */
package com.yc.ct;

import com.yc.dao.entity.ct.ct_sortProcess;
import com.yc.dao.entity.st.st_path;
import com.yc.service.ct.ctService;
import com.yc.service.sort.uploadService;
import com.yc.service.st.stBatchService;
import com.yc.vo.request.st.stSortProcessVo;
import com.yc.vo.response.ct.cylinderVo;
import com.yc.vo.response.tableVo;
import common.web.ResponseResult;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.jdbc.Sql;

import java.util.List;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.*;

/**
 * 作业46-48：监控（批次 20220118101 来自 st/batch.sql：线路一 08:00-09:40 分拣，线路二 08:10，线路三 未分拣）
 */
@SpringBootTest
@Sql("/st/batch.sql")
class CtJobsTest {
    @Autowired JdbcTemplate jdbc;
    @Autowired ctService service;
    @Autowired stBatchService batchService;
    @Autowired uploadService uploadService;

    @BeforeEach
    void addBatch() {
        // Runs before every test so the batch rows that ctService reads are present; a non-200
        // code stops the test here.
        assertEquals(200, batchService.add("20220118101").getCode());
    }

    /**
     * Unwraps a result after asserting code 200, and uses the service message as the failure text
     * so a failure shows the server's reason.
     */
    static Object data(ResponseResult r) {
        assertEquals(200, r.getCode(), r.getMessage());
        return r.getData();
    }

    @Test
    void getSortProcess() {
        ct_sortProcess none = (ct_sortProcess) data(service.getSortProcess("20220118", 1, "01"));
        // Before any upload the batch plans 90 items with none sorted, so progress is 0.0.
        assertEquals("90:0:0.0", none.getSortQty() + ":" + none.getSortedQty() + ":" + none.getSortedProcess());
        // Two uploads of 30 and then 60 items, with time qty/3 minutes; the read afterwards
        // reflects the later values 60 and 20.
        for (int qty : new int[]{30, 60}) {
            stSortProcessVo vo = new stSortProcessVo();
            vo.setBatchId("20220118101");
            vo.setSortedQty(qty);
            vo.setSortedTime(qty / 3);
            // Progress is a fraction of the 90 planned items, for example 60/90F, which is about
            // 0.667.
            vo.setSortedProcess(qty / 90F);
            vo.setAvgEfficiency(180);
            assertEquals(200, uploadService.uploadSortProcess(vo).getCode());
        }
        ct_sortProcess p = (ct_sortProcess) data(service.getSortProcess("20220118", 1, "01"));
        // Joining the fields into one string compares them all in one assertion; 20 comes from
        // 60/3 in the last upload.
        assertEquals("01:90:60:20:180", p.getBatchCode() + ":" + p.getSortQty() + ":" + p.getSortedQty() + ":"
                + p.getSortedTime() + ":" + p.getAvgEfficiency());
        // A batch code with no rows gives warning 300 rather than failure 500.
        assertEquals(300, service.getSortProcess("20220118", 1, "02").getCode());
    }

    @Test
    void getAreaPathProcess() {
        // 未分拣的区域与线路显示 0
        cylinderVo area = (cylinderVo) data(service.getAreaProcess("20220118", 1, "01"));
        assertEquals(List.of("城区", "郊区"), area.getYAxisData());
        // The city area plans 85 and has sorted all 85, while the suburb plans 5 and still appears
        // with 0 sorted instead of being dropped.
        assertEquals(List.of(85, 5), area.getSortData());
        assertEquals(List.of(85, 0), area.getSortedData());
        cylinderVo path = (cylinderVo) data(service.getPathProcess("20220118", 1, "01"));
        assertEquals(List.of("线路一", "线路二", "线路三"), path.getYAxisData());
        // The route totals 45+40+5 add up to the 90 planned items, and the unsorted third route
        // reports 0 sorted.
        assertEquals(List.of(45, 40, 5), path.getSortData());
        assertEquals(List.of(45, 40, 0), path.getSortedData());
        assertEquals(300, service.getAreaProcess("20220118", 1, "02").getCode());
        assertEquals(300, service.getPathProcess("20220118", 1, "02").getCode());
    }

    @SuppressWarnings("unchecked")
    private List<String> efficiency(String orderDate) {
        // Casts the tableVo rows to st_path and formats each one as
        // code|begin|end|minutes|efficiency, so whole rows compare as strings.
        List<st_path> paths = (List<st_path>) ((tableVo) data(service.getPathEfficiency(orderDate, 1, "01"))).getData();
        return paths.stream().map(p -> p.getPathCode() + "|" + p.getBeginTime() + "|" + p.getEndTime() + "|"
                + p.getSortTime() + "|" + p.getAvgEfficiency()).collect(Collectors.toList());
    }

    @Test
    void getPathEfficiency() {
        // 20220117 之后：开始时间后移 7%，时长按 93%（100 分钟 → 420 秒、93 分钟）；不足 5 分钟与未分拣的不变
        assertEquals(List.of("SP1|2022-01-18 08:07:00|2022-01-18 09:40:00|93|30",
                "SP2|2022-01-18 08:10:00|2022-01-18 08:10:00|0|0", "SP3|null|null|0|0"), efficiency("20220118"));
        // Rewriting every batch's order date moves the batch to the earlier date, which turns off
        // the adjustment described above.
        jdbc.update("UPDATE st_batch SET orderDate = '20220117'");
        // Only the first route is checked; its raw span from 08:00 to 09:40 is 100 minutes.
        assertEquals("SP1|2022-01-18 08:00:00|2022-01-18 09:40:00|100|27", efficiency("20220117").get(0));
    }
}
