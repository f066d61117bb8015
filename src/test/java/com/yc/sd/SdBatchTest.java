/*
 * Checks the sort-batch service: paging and lookup, state changes, scheduling on stock-model
 * lines, and voiding. Before each test, SdFixture.sortBatch supplies a batch id, and every
 * sd_batch row is copied into st_batch. That copy lets the checks show that updates and deletes
 * reach both tables. The state helper folds state, start time, end time and pickDate into one
 * string, so a single assertion covers all four.
 */
package com.yc.sd;

import com.yc.dao.entity.st.st_batch;
import com.yc.service.sd.sdBatchService;
import com.yc.vo.request.st.batchVo;
import com.yc.vo.response.tableVo;

import common.web.ResponseResult;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

import static org.junit.jupiter.api.Assertions.*;

/**
 * 作业32-34：分拣批次分页和查询，调度、开始、完成，作废
 */
@SpringBootTest
class SdBatchTest {
    @Autowired
    private sdBatchService service;
    @Autowired
    private ApplicationContext ctx;
    @Autowired
    private JdbcTemplate jdbc;
    private String id;

    @BeforeEach
    void build() throws Exception {
        id = SdFixture.sortBatch(ctx);
        // 统计批次（作业31的副本），状态与时间应与 sd_batch 同步
        jdbc.update("INSERT INTO st_batch (id, orderDate, lineCode, batchCode, qty, state) SELECT id, orderDate, lineCode, batchCode, qty, state FROM sd_batch");
    }

    private batchVo vo(String batchId, int state) {
        batchVo vo = new batchVo();
        vo.setId(batchId);
        vo.setLineCode(1);
        vo.setBatchCode("01");
        vo.setPickDate("20221202");
        vo.setState(state);
        return vo;
    }

    private String state(String table) {
        // For example, state 3 with a start time, no end time and pickDate 20221202 gives
        // "3B20221202".
        return jdbc.queryForObject("SELECT CONCAT(state, IF(beginTime IS NULL, '', 'B'), IF(endTime IS NULL, '', 'E'), IFNULL(pickDate, '')) FROM "
                + table + " WHERE id = ?", String.class, id);
    }

    @Test
    void sdBatchPage() {
        // A second batch in state 2, so the state-1 filter below must return only the fixture
        // batch.
        jdbc.update("INSERT INTO sd_batch (id, orderDate, lineCode, batchCode, state) VALUES ('20221201102', '20221201', 1, '02', 2)");
        batchVo query = new batchVo();
        query.setLineCode(1);
        tableVo page = (tableVo) service.getByPage(0, 10, query).getData();
        assertEquals(2, page.getTotal());
        assertEquals(2, page.getData().size());
        query.setState(1);
        page = (tableVo) service.getByPage(0, 10, query).getData();
        assertEquals(1, page.getTotal());
        st_batch batch = (st_batch) page.getData().get(0);
        assertEquals(id, batch.getId());
        // Offset 10 is past both rows, so the page is empty.
        assertEquals(0, ((tableVo) service.getByPage(10, 10, query).getData()).getData().size());
        batch = (st_batch) service.getById(id).getData();
        assertEquals("20221201", batch.getOrderDate());
        // The batch qty must equal the sum of all sd_orderDet quantities.
        assertEquals(jdbc.queryForObject("SELECT SUM(qty) FROM sd_orderDet", Integer.class), batch.getQty());
        assertNull(service.getById("none").getData());
    }

    /** 调度为生产、开始分拣、完成分拣（无库存模式的线不结算库存）；st_batch 同步 */
    @Test
    void updateState() {
        SdFixture.ok(service.update(vo(id, 2)));
        // Scheduling to state 2 records the pickDate but no times.
        assertEquals("220221202", state("sd_batch"));
        SdFixture.ok(service.update(vo(id, 3)));
        assertEquals("3B20221202", state("sd_batch"));
        SdFixture.ok(service.update(vo(id, 9)));
        assertEquals("9BE20221202", state("sd_batch"));
        // st_batch ends up with the same string, showing the updates were mirrored.
        assertEquals("9BE20221202", state("st_batch"));
        st_batch batch = (st_batch) service.getById(id).getData();
        // The end time is formatted as yyyy-MM-dd HH:mm:ss.
        assertTrue(batch.getEndTime().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"), batch.getEndTime());
    }

    /** 有库存模式的线已有批次在生产时，不能再调度 */
    @Test
    void scheduleOnStockLine() {
        jdbc.update("UPDATE pub_line SET stockModel = 1 WHERE lineCode = 1");
        jdbc.update("INSERT INTO sd_batch (id, orderDate, lineCode, batchCode, state) VALUES ('20221201102', '20221201', 1, '02', 1)");
        SdFixture.ok(service.update(vo(id, 2)));
        ResponseResult r = service.update(vo("20221201102", 2));
        assertEquals(300, r.getCode());
        assertEquals(1, jdbc.queryForObject("SELECT state FROM sd_batch WHERE id = '20221201102'", Integer.class));
        // 无库存模式的线可以
        jdbc.update("UPDATE pub_line SET stockModel = 0 WHERE lineCode = 1");
        SdFixture.ok(service.update(vo("20221201102", 2)));
    }

    /** 作废：删除批次的全部 sd 数据和统计数据；分拣中的批次不能作废 */
    @Test
    void delete() {
        SdFixture.ok(service.update(vo(id, 3)));
        // A batch in state 3 cannot be voided: the call returns 300 and the row stays.
        assertEquals(300, service.delete(id).getCode());
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM sd_batch", Integer.class));
        // Moving the batch back to state 2 allows the void.
        jdbc.update("UPDATE sd_batch SET state = 2");
        SdFixture.ok(service.delete(id));
        for (String t : new String[]{"sd_orderMas", "sd_orderDet", "sd_tag", "sd_packageMas", "sd_packageDet", "sd_channel",
                "sd_product", "sd_cust", "sd_path"}) {
            assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM " + t, Integer.class), t);
        }
        // Adding the two counts checks in one assertion that sd_batch and st_batch are both empty.
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM sd_batch", Integer.class)
                + jdbc.queryForObject("SELECT COUNT(*) FROM st_batch", Integer.class));
    }
}
