/*
 * Checks the CRUD, paging, filtering and option-list services for the basic master data, reading
 * results back through the same services or directly with JdbcTemplate. Each test starts from
 * emptied pub tables and wm_stock, so every total covers only the rows that test adds. The helpers
 * table and values unwrap the two payload shapes returned: paged tableVo data and option lists.
 * Several assertions pin down service behaviour, such as the defaults filled in on add and whether
 * option lists sort by number or by text.
 */
package com.yc.pub;

import com.yc.service.pub.*;
import com.yc.vo.request.pub.*;
import com.yc.vo.response.selectionIntVo;
import com.yc.vo.response.selectionVo;
import com.yc.vo.response.tableVo;
import common.web.ResponseResult;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.*;

/**
 * 作业1-10：基础资料
 */
@SpringBootTest
class PubJobsTest {
    @Autowired JdbcTemplate jdbc;
    @Autowired areaService areaService;
    @Autowired batchService batchService;
    @Autowired channelService channelService;
    @Autowired channelBindService bindService;
    @Autowired handlerService handlerService;
    @Autowired lineService lineService;
    @Autowired pathService pathService;
    @Autowired productService productService;
    @Autowired subLineService subLineService;

    @BeforeEach
    void clean() {
        for (String t : new String[]{"pub_area", "pub_channel", "pub_channelBind", "pub_handler", "pub_line",
                "pub_path", "pub_product", "pub_subLine", "wm_stock"}) {
            jdbc.update("DELETE FROM " + t);
        }
    }

    /**
     * Fails with the service message when the code is not 200, then casts the payload to a page.
     */
    private static tableVo table(ResponseResult r) {
        assertEquals(200, r.getCode(), r.getMessage());
        return (tableVo) r.getData();
    }

    /**
     * Options come either as selectionVo with text values or as selectionIntVo with numbers. Both
     * become strings, so one expected list works for either; for example, 10 becomes "10".
     */
    private static List<String> values(Object options) {
        return ((List<?>) options).stream().map(o -> o instanceof selectionVo ? ((selectionVo) o).getValue()
                : String.valueOf(((selectionIntVo) o).getValue())).collect(Collectors.toList());
    }

    @Test
    void areaCrud() {
        for (String[] a : new String[][]{{"01", "城区"}, {"02", "东郊"}, {"03", "西郊"}}) {
            areaVo vo = new areaVo();
            vo.setAreaCode(a[0]);
            vo.setAreaName(a[1]);
            assertEquals(200, areaService.add(vo).getCode());
        }
        // The first argument acts as a row offset and the second as page size: with 3 rows, offset
        // 0 and size 2, the total is 3 and 2 rows come back.
        tableVo page = table(areaService.getByPage(0, 2, new areaVo()));
        assertEquals(3, page.getTotal());
        assertEquals(2, page.getData().size());
        areaVo filter = new areaVo();
        // The name filter matches part of a name, so "郊" finds 东郊 and 西郊.
        filter.setAreaName("郊");
        assertEquals(2, table(areaService.getByPage(0, 10, filter)).getTotal());
        areaVo vo = (areaVo) areaService.getById("02").getData();
        vo.setAreaName("南郊");
        areaService.update(vo);
        assertEquals("南郊", ((areaVo) areaService.getById("02").getData()).getAreaName());
        // A missing code gives 500 rather than empty data.
        assertEquals(500, areaService.getById("09").getCode());
        areaService.delete("01");
        areaService.deleteList(Arrays.asList("02", "03"));
        assertEquals(0, table(areaService.getByPage(0, 10, new areaVo())).getTotal());
    }

    @Test
    void batchAndSortModelOptions() {
        List<String> batches = values(batchService.getSelection().getData());
        // Only the first value, "01", and having more than one option are fixed.
        assertEquals("01", batches.get(0));
        assertTrue(batches.size() >= 2);
        assertEquals(Arrays.asList("1", "2", "3", "4", "5"), values(batchService.getSortModel().getData()));
    }

    private channelVo channel(String code, int line, int type) {
        channelVo vo = new channelVo();
        vo.setChannelCode(code);
        vo.setChannelName("烟仓" + code);
        vo.setLineCode(line);
        vo.setSubLineCode(1);
        vo.setChannelType(type);
        return vo;
    }

    @Test
    void channelCrud() {
        // Uses containsAll, so further channel types may also appear.
        assertTrue(values(channelService.getTypeSelection().getData()).containsAll(Arrays.asList("1", "2", "6")));
        channelService.add(channel("1002", 1, 1));
        channelService.add(channel("1001", 1, 2));
        channelService.add(channel("2001", 2, 2));
        assertEquals(Arrays.asList("1001", "1002"), values(channelService.getSelection(1).getData()));
        channelVo filter = new channelVo();
        filter.setChannelType(2);
        // The type filter spans lines: 1001 and 2001 are both type 2.
        assertEquals(2, table(channelService.getByPage(0, 10, filter)).getTotal());
        channelVo vo = (channelVo) channelService.getById("1001").getData();
        // maxLength was never set, so 999 is the value the service fills in.
        assertEquals(999, vo.getMaxLength());   // 未给出的设置取默认值
        vo.setChannelName("一号仓");
        channelService.update(vo);
        assertEquals("一号仓", ((channelVo) channelService.getById("1001").getData()).getChannelName());
        channelService.delete("1001");
        assertEquals(500, channelService.getById("1001").getCode());
        // After 1001 is deleted, 1002 and 2001 remain.
        assertEquals(2, table(channelService.getByPage(0, 10, new channelVo())).getTotal());
    }

    @Test
    void channelBindCrud() {
        for (String[] b : new String[][]{{"1001", "P1"}, {"1001", "P2"}, {"1002", "P3"}}) {
            channelBindVo vo = new channelBindVo();
            vo.setLineCode(1);
            vo.setChannelCode(b[0]);
            vo.setProductCode(b[1]);
            vo.setPriority(10);
            assertEquals(200, bindService.add(vo).getCode());
        }
        channelBindVo filter = new channelBindVo();
        filter.setChannelCode("1001");
        List<?> rows = table(bindService.getByPage(0, 10, filter)).getData();
        assertEquals(2, rows.size());
        // The service generates binding ids, so the test reads one back from the table.
        String id = jdbc.queryForObject("SELECT id FROM pub_channelBind WHERE productCode = 'P2'", String.class);
        channelBindVo vo = (channelBindVo) bindService.getById(id).getData();
        vo.setPriority(20);
        bindService.update(vo);
        assertEquals(20, ((channelBindVo) bindService.getById(id).getData()).getPriority());
        bindService.delete(id);
        // Deletes every id except P3's. P2's binding is already gone, so 1 row is left.
        bindService.deleteList(jdbc.queryForList("SELECT id FROM pub_channelBind WHERE productCode <> 'P3'", String.class));
        assertEquals(1, table(bindService.getByPage(0, 10, new channelBindVo())).getTotal());
    }

    @Test
    void isCanBindProduct() {
        // Channel 1001 holds stock of P2, and channel 1002 holds stock of P1.
        jdbc.update("INSERT INTO wm_stock (stockCode, productCode, qty) VALUES ('1001', 'P2', 5), ('1002', 'P1', 3)");
        // Binding P1 to 1001 conflicts with the P2 stock there, so the call returns a non-200 code
        // and false.
        ResponseResult other = bindService.isCanBindProduct("1001", "P1");
        assertNotEquals(200, other.getCode());
        assertEquals(false, other.getData());
        assertEquals(true, bindService.isCanBindProduct("1001", "P2").getData());
        // P1 stock in 1002 does not block binding P1 to 1003, which holds no stock.
        assertEquals(true, bindService.isCanBindProduct("1003", "P1").getData());
    }

    @Test
    void handlerCrud() {
        for (String p : new String[]{"P1", "P2", "P3"}) {
            handlerVo vo = new handlerVo();
            vo.setProductCode(p);
            // State 0 is set here, yet the state-1 filter below counts all three, so add stores
            // state 1.
            vo.setState(0);
            assertEquals(200, handlerService.add(vo).getCode());
        }
        handlerVo filter = new handlerVo();
        filter.setState(1);
        // The total counts all 3 matches even though the page size is 2.
        assertEquals(3, table(handlerService.getByPage(0, 2, filter)).getTotal());
        String id = jdbc.queryForObject("SELECT id FROM pub_handler WHERE productCode = 'P1'", String.class);
        assertEquals(32, id.length());
        handlerVo vo = new handlerVo();
        vo.setId(id);
        vo.setState(0);
        // An update carrying only id and state moves P1 to state 0, which drops the state-1 count
        // to 2.
        handlerService.update(vo);
        assertEquals(2, table(handlerService.getByPage(0, 10, filter)).getTotal());
        assertEquals("P1", ((com.yc.dao.entity.pub.pub_handler) handlerService.getById(id).getData()).getProductCode());
        handlerService.delete(id);
        handlerService.deleteList(jdbc.queryForList("SELECT id FROM pub_handler", String.class));
        assertEquals(0, table(handlerService.getByPage(0, 10, new handlerVo())).getTotal());
    }

    @Test
    void lineCrud() {
        for (int code : new int[]{10, 2, 1}) {
            lineVo vo = new lineVo();
            vo.setLineCode(code);
            vo.setLineName(code + "号线");
            vo.setStockModel(code == 1 ? 1 : null);
            assertEquals(200, lineService.add(vo).getCode());
        }
        // Both lists sort by number (1, 2, 10); sorted as text, "10" would come before "2".
        assertEquals(Arrays.asList("1", "2", "10"), values(lineService.getLineSelection().getData()));
        assertEquals(Arrays.asList("1", "2", "10"), values(lineService.getLineSelectionInt().getData()));
        // Offset 1 of 3 rows leaves 2 rows, within the page size of 5.
        tableVo page = table(lineService.getByPage(1, 5, new lineVo()));
        assertEquals(3, page.getTotal());
        assertEquals(2, page.getData().size());
        lineVo vo = (lineVo) lineService.getById("1").getData();
        assertEquals(1, vo.getStockModel());
        // hisDataCount was not given on add, so 7 is the service default.
        assertEquals(7, vo.getHisDataCount());
        vo.setHisDataCount(3);
        lineService.update(vo);
        assertEquals(3, ((lineVo) lineService.getById("1").getData()).getHisDataCount());
        lineService.delete("10");
        lineService.deleteList(Arrays.asList("1", "2"));
        assertEquals(500, lineService.getById("1").getCode());
        assertEquals(0, table(lineService.getByPage(0, 5, new lineVo())).getTotal());
    }

    @Test
    void pathCrud() {
        // Inserted directly into the table, with pathSequence values that do not follow code
        // order.
        jdbc.update("INSERT INTO pub_path (pathCode, pathName, areaCode, pathSequence) VALUES "
                + "('L1', '线路1', '01', 2), ('L2', '线路2', '01', 1), ('L3', '线路3', '02', 3)");
        pathVo filter = new pathVo();
        filter.setAreaCode("01");
        tableVo page = table(pathService.getByPage(0, 10, filter));
        assertEquals(2, page.getTotal());
        // Rows come back ordered by pathSequence: L2 (1) before L1 (2).
        assertEquals("L2", ((com.yc.dao.entity.pub.pub_path) page.getData().get(0)).getPathCode());
        pathVo vo = (pathVo) pathService.getById("L3").getData();
        vo.setPathSequence(9);
        assertEquals(200, pathService.update(vo).getCode());
        assertEquals(9, ((pathVo) pathService.getById("L3").getData()).getPathSequence());
        pathService.delete("L1");
        pathService.deleteList(Arrays.asList("L2", "L3"));
        assertEquals(500, pathService.getById("L3").getCode());
        assertEquals(0, table(pathService.getByPage(0, 10, new pathVo())).getTotal());
    }

    @Test
    void productCrud() {
        assertEquals(Arrays.asList("1", "2", "3", "4", "5"), values(productService.getTypeSelection().getData()));
        for (String code : new String[]{"9", "100", "10"}) {
            productVo vo = new productVo();
            vo.setProductCode(code);
            vo.setProductName("产品" + code);
            vo.setProductType(code.equals("9") ? 2 : 1);
            assertEquals(200, productService.add(vo).getCode());
        }
        // isNew was never set, yet all three products count as new, so add marks products new by
        // default.
        assertEquals(3, productService.getNew().getTotal());
        // Product options sort as text: "10" < "100" < "9".
        assertEquals(Arrays.asList("10", "100", "9"), values(productService.getSelection()));
        productVo filter = new productVo();
        filter.setProductType(1);
        assertEquals(2, productService.getByPage(0, 1, filter).getTotal());
        // Returns the vo directly and null when the product is missing, not a ResponseResult.
        productVo vo = productService.getById("9");
        // jqty was not given on add, so 50 is the default.
        assertEquals(50, vo.getJqty());
        vo.setIsNew(0);
        productService.update(vo);
        assertEquals(2, productService.getNew().getTotal());
        productService.delete("9");
        assertNull(productService.getById("9"));
    }

    @Test
    void subLineCrud() {
        for (int[] s : new int[][]{{1, 10}, {1, 2}, {2, 1}}) {
            subLineVo vo = new subLineVo();
            vo.setLineCode(s[0]);
            vo.setSubLineCode(s[1]);
            vo.setSubLineName("分线" + s[1]);
            subLineService.add(vo);
        }
        assertEquals(Arrays.asList("2", "10"), values(subLineService.getSubLineSelection(1)));
        tableVo page = subLineService.getByPage(0, 1, 1);
        assertEquals(2, page.getTotal());
        assertEquals(1, page.getData().size());
        String id = jdbc.queryForObject("SELECT id FROM pub_subLine WHERE subLineCode = 10", String.class);
        subLineVo vo = subLineService.getById(id);
        // exportNo was not given on add, so it defaults to 1.
        assertEquals(1, vo.getExportNo());
        vo.setExportNo(2);
        subLineService.update(vo);
        assertEquals(2, subLineService.getById(id).getExportNo());
        subLineService.delete(id);
        subLineService.deleteList(jdbc.queryForList("SELECT id FROM pub_subLine", String.class));
        assertEquals(0, subLineService.getByPage(0, 10, 2).getTotal());
    }
}
