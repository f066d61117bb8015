/*
 * Exercises the order intake and selection services against the database, with orderData supplying
 * master data, the generated order file and the shared constants. Before each test, clean empties
 * every table orderData.clean lists plus sd_batch. Each test then runs only the setup steps it
 * needs (masterData, line, intake) and calls one service. Assertions read the stored rows back
 * through JdbcTemplate, so they check what was written and not just the response codes. 200 marks
 * success, 500 failure, and 300 the cases the test's own notes call a notice.
 */
package com.yc.optimization;

import com.yc.dao.entity.dl.dl_path;
import com.yc.dao.entity.dl.dl_product;
import com.yc.dao.mapper.dl.dl_dataMapper;
import com.yc.service.optimization.downDataService;
import com.yc.service.optimization.selectSortDataService;
import com.yc.service.optimization.uploadFileResolveService;
import com.yc.service.pub.productService;
import common.web.ResponseResult;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

import java.io.File;
import java.util.*;
import java.util.stream.Collectors;

import static com.yc.optimization.orderData.*;
import static org.junit.jupiter.api.Assertions.*;

/**
 * 作业17-22：上传订单文件、下载订单日期、校验批次、选择线路、剔除产品、选择分拣模式
 */
@SpringBootTest
class SelectSortDataTest {
    @Autowired ApplicationContext ctx;
    @Autowired JdbcTemplate jdbc;
    @Autowired uploadFileResolveService uploadService;
    @Autowired downDataService downService;
    @Autowired selectSortDataService selectService;
    orderData data;

    @BeforeEach
    void clean() {
        data = new orderData(ctx);
        data.clean();
        // sd_batch is not in orderData.clean's table list, so without this the batch rows from
        // validOrder would carry over into the next test.
        jdbc.update("DELETE FROM sd_batch");
    }

    /**
     * queryForObject throws when no row comes back, so the SQL passed here must return exactly one
     * row: a COUNT, a SUM, or a lookup by a single code.
     */
    private int count(String sql, Object... args) {
        return jdbc.queryForObject(sql, Integer.class, args);
    }

    /**
     * Takes the untyped payload of a ResponseResult and casts each row to dl_path when paths is
     * true, otherwise to dl_product. It keeps the service's order, so tests can compare ordered
     * lists.
     */
    private List<String> codes(Object rows, boolean paths) {
        return ((List<?>) rows).stream().map(r -> paths ? ((dl_path) r).getPathCode() : ((dl_product) r).getProductCode())
                .collect(Collectors.toList());
    }

    @Test
    void uploadFile() throws Exception {
        // 108 lines: most of the 12 customers get 9 lines, customers 4 and 9 get 8, and customers
        // 6 and 12 get 10 because only they receive P12.
        List<String> lines = orderLines();
        File file = writeFile(lines);
        // The final argument 2 shows up as pathSequence in the check below, where all 12 orders
        // are expected under batch '01'.
        assertEquals(200, uploadService.resolve(BATCH, file.getPath(), file.getName(), 2).getCode());
        assertEquals(lines.size(), count("SELECT COUNT(*) FROM tx_data"));
        // col1 holds the running index, so index 1 is the first line of customer 1.
        assertEquals("客户1", jdbc.queryForObject("SELECT custName FROM tx_data WHERE col1 = 1", String.class));
        assertEquals(12, count("SELECT COUNT(DISTINCT orderCode) FROM tx_data WHERE batchCode = '01' AND pathSequence = 2"));
        assertEquals(200, uploadService.deleteTxData().getCode());
        assertEquals(0, count("SELECT COUNT(*) FROM tx_data"));

        //19个字段的行：整个文件不写入
        List<String> bad = new ArrayList<>(lines);
        // Cutting at the last comma drops the final field "50", so the 51st line has 19 of its 20
        // fields. The whole file must then be rejected with nothing written.
        bad.set(50, bad.get(50).substring(0, bad.get(50).lastIndexOf(',')));
        file = writeFile(bad);
        ResponseResult r = uploadService.resolve(BATCH, file.getPath(), file.getName(), 1);
        assertEquals(500, r.getCode());
        assertEquals(0, count("SELECT COUNT(*) FROM tx_data"));
        //数量不是数字
        bad = new ArrayList<>(lines);
        // Keeps the product number captured as $1 and replaces the quantity after it with "x2", on
        // the fourth line only.
        bad.set(3, bad.get(3).replaceFirst(",卷烟(\\d+),\\d+,", ",卷烟$1,x2,"));
        file = writeFile(bad);
        r = uploadService.resolve(BATCH, file.getPath(), file.getName(), 1);
        assertEquals(500, r.getCode());
        // The temp file name changes on every run, so the check looks for it inside the message
        // rather than comparing fixed text.
        assertTrue(r.getMessage().contains(file.getName()), r.getMessage());
        assertEquals(0, count("SELECT COUNT(*) FROM tx_data"));
    }

    @Test
    void downData() throws Exception {
        data.masterData();
        data.intake();
        int rows = orderLines().size();
        assertEquals(rows, count("SELECT COUNT(*) FROM dl_orderInfo WHERE orderDate = ?", DATE));
        assertEquals(12, count("SELECT COUNT(*) FROM dl_custSequence WHERE orderDate = ?", DATE));
        // Every quantity in the file must reach both the path summary and the product summary, so
        // all three sums must agree.
        int total = count("SELECT SUM(qty) FROM tx_data");
        assertEquals(total, count("SELECT SUM(qty) FROM dl_path WHERE orderDate = ?", DATE));
        assertEquals(total, count("SELECT SUM(qty) FROM dl_product WHERE orderDate = ?", DATE));
        // Sequences 1, 2 and 3 come from the path settings that intake writes between its two
        // downloads.
        assertEquals(Arrays.asList(1, 2, 3), jdbc.queryForList(
                "SELECT pathSequence FROM dl_path WHERE orderDate = ? ORDER BY pathCode", Integer.class, DATE));
        // L02 holds customers 5 to 8, because each customer's path is PATHS[(c - 1) / 4].
        assertEquals(4, count("SELECT custQty FROM dl_path WHERE pathCode = 'L02'"));
        //产品设置取自 pub_product；文件中才有的 P12 作为新品加入
        assertEquals(5, count("SELECT productType FROM dl_product WHERE productCode = 'P09'"));
        assertEquals(1, ctx.getBean(productService.class).getNew().getTotal());
        assertEquals(1, count("SELECT isNew FROM pub_product WHERE productCode = 'P12'"));

        //接口中没有该日期的数据：失败，已下载的数据不变
        jdbc.update("UPDATE dl_path SET isSelected = 1, lineCode = 1");
        ResponseResult r = downService.downData("20221202");
        assertEquals(500, r.getCode());
        assertEquals(rows, count("SELECT COUNT(*) FROM dl_orderInfo"));
        assertEquals(3, count("SELECT COUNT(*) FROM dl_path WHERE isSelected = 1"));
        //过程：没有该日期的下载数据时 r_flag 为 1
        Map<String, Object> map = new HashMap<>();
        map.put("i_orderDate", "20221202");
        // The mapper writes its outputs r_flag and r_msg back into the same map, which is why the
        // map is read after the call.
        ctx.getBean(dl_dataMapper.class).downData(map);
        assertEquals(1, map.get("r_flag"));
        assertNotNull(map.get("r_msg"));
    }

    @Test
    void validOrder() {
        data.masterData();
        data.line(2, 2, 1);
        String insertSd = "INSERT INTO sd_batch (id, orderDate, lineCode, batchCode, state) VALUES (?, ?, ?, ?, ?)";
        // Ids follow date + line + batch code, the same form as BATCH_ID "20221201101". The checks
        // below show that the state-1 row is removed and the state-2 row kept.
        jdbc.update(insertSd, DATE + "102", DATE, 1, "02", 1);
        jdbc.update(insertSd, DATE + "103", DATE, 1, "03", 2);
        jdbc.update(insertSd, "20221130101", "20221130", 1, "01", 1);
        assertEquals(200, selectService.validOrder(DATE, LINE, BATCH).getCode());
        //只删除该日期、分拣线未调度的批次
        assertEquals(Arrays.asList("20221130101", DATE + "103"),
                jdbc.queryForList("SELECT id FROM sd_batch ORDER BY id", String.class));
        //已调度的分拣批次号：提示，该批次保留
        assertEquals(300, selectService.validOrder(DATE, LINE, "03").getCode());
        assertEquals(1, count("SELECT COUNT(*) FROM sd_batch WHERE id = ?", DATE + "103"));

        //已抽取的批次号
        jdbc.update("INSERT INTO op_batch (id, orderDate, lineCode, batchCode) VALUES (?, ?, ?, ?)", BATCH_ID, DATE, LINE, BATCH);
        assertEquals(300, selectService.validOrder(DATE, LINE, BATCH).getCode());
        assertEquals(200, selectService.validOrder(DATE, LINE, "02").getCode());

        //有库存模式的分拣线已有分拣中批次
        jdbc.update(insertSd, DATE + "201", DATE, 2, "01", 3);
        jdbc.update(insertSd, DATE + "104", DATE, 1, "04", 3);
        assertEquals(300, selectService.validOrder(DATE, 2, "02").getCode());
        assertEquals(200, selectService.validOrder(DATE, LINE, "05").getCode());
        //分拣线不存在
        assertEquals(500, selectService.validOrder(DATE, 9, "01").getCode());
    }

    @Test
    void selectPaths() throws Exception {
        data.masterData();
        data.line(2, 2, 0);
        data.intake();
        assertEquals(Arrays.asList(PATHS), codes(selectService.getSelectPaths(DATE, LINE).getData(), true));
        assertEquals(200, selectService.updateSelectedPath(LINE, Arrays.asList("L01", "L02")).getCode());
        assertEquals(2, count("SELECT COUNT(*) FROM dl_path WHERE lineCode = 1 AND isSelected = 1"));
        //独占模式的分拣线只见未被其它线选择的线路，共享模式见全部
        assertEquals(Collections.singletonList("L03"), codes(selectService.getSelectPaths(DATE, 2).getData(), true));
        assertEquals(3, codes(selectService.getSelectPaths(DATE, LINE).getData(), true).size());
        //重新选择时释放原选的线路
        selectService.updateSelectedPath(LINE, Collections.singletonList("L02"));
        assertEquals(Arrays.asList("L01", "L03"), codes(selectService.getSelectPaths(DATE, 2).getData(), true));
        selectService.updateSelectedPath(2, Collections.singletonList("L03"));
        assertEquals(Arrays.asList("L01", "L03"), codes(selectService.getSelectPaths(DATE, 2).getData(), true));
        assertEquals(0, count("SELECT COUNT(*) FROM dl_path WHERE isSelected = 1 AND lineCode IS NULL"));
    }

    @Test
    void omitProducts() throws Exception {
        data.masterData();
        data.line(2, 2, 0);
        data.intake();
        assertEquals(12, codes(selectService.getOmitProducts(DATE, LINE).getData(), false).size());
        // The call takes no line, and the query checks isOmit over every product.
        assertEquals(200, selectService.updateOmitProducts(Arrays.asList("P02", "P03")).getCode());
        assertEquals(Arrays.asList("P02", "P03"), jdbc.queryForList(
                "SELECT productCode FROM dl_product WHERE isOmit = 1 ORDER BY productCode", String.class));
        //独占模式只见未被其它线分拣的产品
        selectService.selectSortModel(LINE, 1);
        assertEquals(10, codes(selectService.getOmitProducts(DATE, 2).getData(), false).size());
        assertFalse(codes(selectService.getOmitProducts(DATE, 2).getData(), false).contains("P09"));
    }

    /**
     * Distinct types of the products assigned to a line, sorted so they compare against the
     * expected arrays.
     */
    private List<Integer> lineTypes(int lineCode) {
        return jdbc.queryForList("SELECT DISTINCT productType FROM dl_product WHERE lineCode = ? ORDER BY productType",
                Integer.class, lineCode);
    }

    @Test
    void selectSortModel() throws Exception {
        data.masterData();
        data.line(2, 1, 0);
        data.intake();
        // A disabled entry for P07, alongside masterData's P08 entry, which the checks below treat
        // as enabled.
        jdbc.update("INSERT INTO pub_handler (productCode, state) VALUES ('P07', 0)");
        int[][] types = {{5}, {5}, {2, 5}, {1, 5}, {1, 2}};   // 文件中的类型为 1、2、5
        for (int model = 1; model <= 5; model++) {
            assertEquals(200, selectService.selectSortModel(LINE, model).getCode());
            assertEquals(Arrays.stream(types[model - 1]).boxed().collect(Collectors.toList()), lineTypes(LINE), "model " + model);
        }
        //其它分拣线总是剔除启用的手工分拣产品（P08），停用的（P07）不剔除
        assertEquals(Collections.singletonList("P08"),
                jdbc.queryForList("SELECT productCode FROM dl_product WHERE isOmit = 1", String.class));
        //分拣线2：模式5不剔除，其它模式剔除
        jdbc.update("UPDATE dl_product SET isOmit = 0, lineCode = NULL");
        selectService.selectSortModel(2, 5);
        assertEquals(Arrays.asList(1, 2), lineTypes(2));
        assertEquals(0, count("SELECT COUNT(*) FROM dl_product WHERE isOmit = 1"));
        selectService.selectSortModel(2, 4);
        assertEquals(1, count("SELECT isOmit FROM dl_product WHERE productCode = 'P08'"));
        assertEquals(Arrays.asList(1, 5), lineTypes(2));
        assertTrue(lineTypes(LINE).isEmpty());
    }
}
