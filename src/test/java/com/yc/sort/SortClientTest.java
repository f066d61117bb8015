/*
 * Exercises the sorting client's download and upload services against a batch rebuilt before every
 * test by SdFixture.sortBatch. download first shows that a batch in state 1 is refused. It then
 * moves the batch to state 2 and compares each per-table download, fetched by reflection, with the
 * sd_ row counts. uploadTimes writes sort, print and package times for one serial. faultAndProcess
 * stores a fault record and two identical progress reports.
 */
package com.yc.sort;

import com.yc.dao.entity.sort.sort_batch;
import com.yc.dao.entity.st.st_path;
import com.yc.sd.SdFixture;
import com.yc.service.sort.downService;
import com.yc.service.sort.uploadService;
import com.yc.vo.request.st.stRecordVo;
import com.yc.vo.request.st.stSortProcessVo;

import common.web.ResponseResult;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

import static org.junit.jupiter.api.Assertions.*;

/**
 * 作业35-37：分拣客户端下载批次数据，上传分拣、打印、包装时间，故障记录和分拣进度
 */
@SpringBootTest
class SortClientTest {
    @Autowired
    private downService down;
    @Autowired
    private uploadService upload;
    @Autowired
    private ApplicationContext ctx;
    @Autowired
    private JdbcTemplate jdbc;
    /**
     * Reassigned before each test, since sortBatch clears and rebuilds all data.
     */
    private String id;

    @BeforeEach
    void build() throws Exception {
        id = SdFixture.sortBatch(ctx);
    }

    private int count(String sql, Object... args) {
        return jdbc.queryForObject(sql, Integer.class, args);
    }

    /**
     * Fails the test on a non-200 response, then reads the data as a list.
     */
    private int size(ResponseResult r) {
        SdFixture.ok(r);
        return ((List<?>) r.getData()).size();
    }

    @Test
    void download() {
        // 没有调度为生产的批次
        ResponseResult r = down.getBatchId(1);
        // A freshly split batch is in state 1, so no batch is available for production until
        // updateState sets state 2.
        assertNotEquals(200, r.getCode());
        assertTrue(r.getMessage().contains("生产"));
        SdFixture.ok(upload.updateState(id, "01", "20221202", 2));
        r = down.getBatchId(1);
        assertEquals(1, size(r));
        assertEquals(id, ((sort_batch) ((List<?>) r.getData()).get(0)).getId());
        sort_batch batch = (sort_batch) down.getBatchData(id).getData();
        assertEquals(count("SELECT SUM(qty) FROM sd_orderDet"), batch.getQty());
        assertEquals(2, batch.getState());
        // Pairs each table with the suffix of its downService method, for example Tag maps to
        // getTagData.
        String[][] sets = {{"sd_channel", "Channel"}, {"sd_product", "Product"}, {"sd_cust", "Cust"}, {"sd_path", "Path"},
                {"sd_orderMas", "OrderMas"}, {"sd_orderDet", "OrderDet"}, {"sd_tag", "Tag"}, {"sd_packageMas", "PackageMas"},
                {"sd_packageDet", "PackageDet"}};
        for (String[] s : sets) {
            int rows = count("SELECT COUNT(*) FROM " + s[0] + " WHERE batchId = ?", id);
            assertTrue(rows > 0, s[0]);
            assertEquals(rows, size(invoke(s[1])), s[0]);
            // An unknown batch id must give an empty list with a 200 code, not a failure.
            assertEquals(0, size(invoke(s[1], "none")), s[0]);
        }
        assertTrue(((List<?>) invoke("Path").getData()).stream().allMatch(p -> ((st_path) p).getCustNum() > 0));
    }

    private ResponseResult invoke(String set, String... batchId) {
        try {
            // The method is found by name with one String parameter. Without an argument the
            // current batch id is used. Any reflective failure, including an exception thrown
            // inside the service, is rethrown as IllegalStateException.
            return (ResponseResult) downService.class.getMethod("get" + set + "Data", String.class).invoke(down, batchId.length > 0 ? batchId[0] : id);
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(ex);
        }
    }

    @Test
    void uploadTimes() {
        // Takes the lowest-numbered sub-line-4 master. Its serial also has high sub-line masters,
        // because low items join the serial of their high part.
        Map<String, Object> mas = jdbc.queryForMap("SELECT id, serialNo FROM sd_orderMas WHERE subLineCode = 4 ORDER BY serialNo LIMIT 1");
        int serialNo = (Integer) mas.get("serialNo");
        int subLines = count("SELECT COUNT(*) FROM sd_orderMas WHERE serialNo = ? AND subLineCode IN (1, 2)", serialNo);
        assertTrue(subLines > 0);
        SdFixture.ok(upload.uploadSortTm((String) mas.get("id"), "2022-12-02 08:01:02"));
        // The print time is written by batch, serial and the sub-line array {1, 2}, not by master
        // id.
        SdFixture.ok(upload.uploadPrintTm(id, serialNo, "2022-12-02 08:03:00", new int[]{1, 2}));
        SdFixture.ok(upload.uploadPackageTm((String) mas.get("id"), "2022-12-02 08:05:00"));
        assertEquals(1, count("SELECT COUNT(*) FROM sd_orderMas WHERE sortTm = '2022-12-02 08:01:02' AND packageTm = '2022-12-02 08:05:00'"));
        // 打印时间只写所给分线上的该流水号
        assertEquals(subLines, count("SELECT COUNT(*) FROM sd_orderMas WHERE printTm IS NOT NULL"));
        assertEquals(subLines, count("SELECT COUNT(*) FROM sd_orderMas WHERE printTm IS NOT NULL AND serialNo = ? AND subLineCode <> 4", serialNo));
        assertNotEquals(200, upload.uploadSortTm((String) mas.get("id"), "not a time").getCode());
    }

    @Test
    void faultAndProcess() {
        stRecordVo record = new stRecordVo();
        record.setBatchId(id);
        record.setLineCode(1);
        record.setDeviceName("提升机1");
        record.setDeviceType("提升机");
        record.setStatusName("堵烟");
        record.setBeginTime("2022-12-02 08:10:00");
        SdFixture.ok(upload.uploadFault(record));
        assertEquals(1, count("SELECT COUNT(*) FROM sd_record WHERE batchId = ? AND deviceName = '提升机1' AND statusName = '堵烟'"
                + " AND beginTime = '2022-12-02 08:10:00' AND endTime IS NULL", id));
        stSortProcessVo process = new stSortProcessVo();
        process.setBatchId(id);
        process.setSortedQty(120);
        process.setSortedTime(15);
        process.setSortedProcess(0.25f);
        process.setAvgEfficiency(480);
        SdFixture.ok(upload.uploadSortProcess(process));
        SdFixture.ok(upload.uploadSortProcess(process));
        // Two identical reports create two rows with different ids, so progress uploads are
        // appended, not merged.
        assertEquals(2, count("SELECT COUNT(DISTINCT id) FROM st_sortProcess WHERE batchId = ? AND sortedQty = 120 AND avgEfficiency = 480", id));
    }
}
