/*
 * Sends a batch's one-project data and checks both the receiver's reply and the zip left in the
 * output folder. A stub receiver runs as a child JVM for the whole class, and setup waits for its
 * ready line. Before each test the sd_ tables are rebuilt from orderData, the line's one-project
 * codes are set, orders are split and the batch gets a pick date and state 2. The test properties
 * point one-project sends at the stub's port and erProject sends at a port with no listener.
 * Assertions read the newest zip's first entry, split it into comma-separated records and compare
 * those with counts from sd_orderMas and sd_orderDet.
 */
package com.yc.sd;

import com.yc.optimization.orderData;
import com.yc.service.optimization.sendOneProjectService;
import com.yc.service.optimization.splitOrderService;
import com.yc.service.sd.sdBatchService;
import com.yc.vo.request.st.batchVo;

import common.web.ResponseResult;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

import static org.junit.jupiter.api.Assertions.*;

/**
 * 作业29：批次的一号工程数据生成 .order 文件、压缩后发送到打码接收端（stubs/ 中的替身，作为子进程启动）。
 * 打码接收端在 127.0.0.1:19101；19102（erProject）上无接收端。
 */
@SpringBootTest(properties = {"oneProject.ip=127.0.0.1", "oneProject.port=19101", "erProject.ip=127.0.0.1", "erProject.port=19102"})
class SendOneProjectTest {
    // The same batch id orderData.build produces, so every send targets the rebuilt batch.
    private static final String ID = orderData.BATCH_ID;
    // A relative path, resolved against the working directory and named by line code; sendErrors
    // seeds it with old.zip.
    private static final File DIR = new File("oneProject/" + orderData.LINE);
    // Static because the static @BeforeAll starts it and the @AfterAll destroys it.
    private static Process receiver;

    @Autowired
    private sendOneProjectService sendService;
    @Autowired
    private ApplicationContext ctx;
    @Autowired
    private JdbcTemplate jdbc;

    @BeforeAll
    static void startReceiver() throws Exception {
        String java = System.getProperty("java.home") + "/bin/java";
        // The java launcher runs the stub source file directly. Merging stderr into stdout lets
        // the loop below see all output and keeps the child from blocking on an unread error pipe.
        receiver = new ProcessBuilder(java, "stubs/OneProjectReceiver.java", "19101").redirectErrorStream(true).start();
        // 等到接收端开始监听（它先打印一行）
        BufferedReader out = new BufferedReader(new InputStreamReader(receiver.getInputStream()));
        String line = out.readLine();
        // readLine returns null only once the child's output closes, so a receiver that exits
        // without printing the ready line ends the loop and fails the assert. One that stays alive
        // silently keeps this waiting.
        while (line != null && !line.equals("receiver listening on 19101")) {
            line = out.readLine();
        }
        assertNotNull(line, "receiver did not start");
    }

    @AfterAll
    static void stopReceiver() {
        receiver.destroy();
    }

    /** 作业17-26 得到分拣批次，调度时给出拣选日期；分拣线功能编码 F01、支持分线 F04 */
    @BeforeEach
    void batch() throws Exception {
        // Only sd_ tables are cleared here; the other tables are left to orderData.build.
        for (String t : new String[]{"sd_batch", "sd_orderMas", "sd_orderDet", "sd_channel", "sd_product", "sd_cust", "sd_path"}) {
            jdbc.update("DELETE FROM " + t);
        }
        orderData.build(ctx);
        jdbc.update("UPDATE pub_line SET oneProModel = 1, oneLineCode = 'F01', tagOneLineCode = 'F04'");
        SdFixture.ok(ctx.getBean(splitOrderService.class).splitOrderOp(orderData.LINE));
        batchVo vo = new batchVo();
        vo.setId(ID);
        vo.setLineCode(orderData.LINE);
        vo.setBatchCode(orderData.BATCH);
        // The pick date set here and the order date are checked in fields 12 and 11 of every
        // record.
        vo.setPickDate("20221202");
        vo.setState(2);
        SdFixture.ok(ctx.getBean(sdBatchService.class).update(vo));
    }

    private int count(String sql, Object... args) {
        // A NULL result, such as SUM over no rows, fails when unboxed to int.
        return jdbc.queryForObject(sql, Integer.class, args);
    }

    /** 文件夹中最后生成的 zip 中 .order 文件的记录 */
    private List<String> lastRecords() throws Exception {
        // listFiles returns null if the folder is missing. The last name in sorted order is taken
        // as the newest zip, so this depends on generated names sorting in creation order.
        File[] zips = DIR.listFiles();
        Arrays.sort(zips);
        assertTrue(zips[zips.length - 1].getName().endsWith(".zip"));
        try (ZipFile zip = new ZipFile(zips[zips.length - 1])) {
            // Only the first zip entry is read, decoded with the platform default charset and
            // split on CRLF.
            String text = new String(zip.getInputStream(zip.entries().nextElement()).readAllBytes(), Charset.defaultCharset());
            return Arrays.asList(text.split("\r\n"));
        }
    }

    @Test
    void sendOneProject() throws Exception {
        // 单机模式：全部数据一次发送，文件夹只留 zip
        ResponseResult r = sendService.sendOneProjectById(orderData.LINE, ID, 1);
        assertEquals(200, r.getCode(), r.getMessage());
        assertEquals("0-打码接收端返回信息: OK", r.getMessage());
        // A single file shows earlier output was removed and no loose .order file remains.
        assertEquals(1, DIR.listFiles().length);
        List<String> records = lastRecords();
        String rows = "SELECT COUNT(*) FROM (SELECT 1 FROM sd_orderMas m JOIN sd_orderDet d ON d.orderMasId = m.id"
                + " WHERE m.batchId = ? AND m.subLineCode %s 4 GROUP BY m.orderCode, m.subLineCode, d.productCode) t";
        assertEquals(count(String.format(rows, "<>"), ID) + count(String.format(rows, "="), ID), records.size());
        int qty = 0;
        for (int i = 0; i < records.size(); i++) {
            String[] f = records.get(i).split(",");
            // Field 0 is a running number starting at 1, field 6 the quantity and field 7 the
            // batch code.
            assertEquals(String.valueOf(i + 1), f[0]);
            assertEquals(List.of("01", "2022-12-01", "2022-12-02"), List.of(f[7], f[11], f[12]), records.get(i));
            qty += Integer.parseInt(f[6]);
        }
        assertEquals(count("SELECT SUM(qty) FROM sd_orderDet WHERE batchId = ?", ID), qty);
        assertEquals(count("SELECT COUNT(DISTINCT custCode) FROM sd_orderMas WHERE batchId = ?", ID),
                (int) records.stream().map(x -> x.split(",")[2]).distinct().count());
        // 分线4的记录用支持分线功能编码
        assertEquals(count(String.format(rows, "="), ID), (int) records.stream().filter(x -> x.contains(",F04,")).count());

        // 双机模式：类型3的分线另发一次，两次结果相接
        jdbc.update("UPDATE pub_line SET oneProModel = 2");
        jdbc.update("UPDATE pub_subLine SET subLineType = 3 WHERE subLineCode = 4");
        r = sendService.sendOneProjectByLine(orderData.DATE, orderData.LINE, orderData.BATCH, 1);
        assertEquals(200, r.getCode(), r.getMessage());
        assertEquals("0-打码接收端返回信息: OK0-打码接收端返回信息: OK", r.getMessage());
        records = lastRecords();
        assertEquals(count(String.format(rows, "="), ID), records.size());
        assertTrue(records.stream().allMatch(x -> x.contains(",F04,")), records.toString());
        // 第二次发送被拒收：结果为失败
        jdbc.update("UPDATE sd_orderMas SET custName = '客户,分线4' WHERE batchId = ? AND subLineCode = 4", ID);
        r = sendService.sendOneProjectById(orderData.LINE, ID, 1);
        assertNotEquals(200, r.getCode());
        assertTrue(r.getMessage().startsWith("0-打码接收端返回信息: OK1-"), r.getMessage());
    }

    @Test
    void sendErrors() throws Exception {
        // 没有数据的批次：失败，原有文件夹不动
        Files.createDirectories(DIR.toPath());
        File old = new File(DIR, "old.zip");
        old.createNewFile();
        // A batch row with no order data, so generation produces nothing.
        jdbc.update("INSERT INTO sd_batch (id, orderDate, lineCode, batchCode, pickDate) VALUES ('20221201102', '20221201', 1, '02', '20221202')");
        ResponseResult r = sendService.sendOneProjectById(orderData.LINE, "20221201102", 1);
        assertEquals("1-发送文件数据失败，没有生成一号工程数据！", r.getMessage());
        assertNotEquals(200, r.getCode());
        assertTrue(old.exists());
        // 没有该批次：失败
        assertNotEquals(200, sendService.sendOneProjectByLine(orderData.DATE, orderData.LINE, "09", 1).getCode());

        // 发送类型非1用 erProject 地址，其上无接收端
        r = sendService.sendOneProjectById(orderData.LINE, ID, 2);
        assertNotEquals(200, r.getCode());
        assertEquals("1-发送失败，与打码接收端连接失败,请检查与127.0.0.1:19102网络连接是否正常！", r.getMessage());
        // old.zip is gone although the connection failed, so the folder is cleared before sending
        // is attempted.
        assertFalse(old.exists());

        // 客户名称含逗号：接收端拒收该记录
        jdbc.update("UPDATE sd_orderMas SET custName = '客户1,一店' WHERE batchId = ? AND custCode = 'K1'", ID);
        r = sendService.sendOneProjectById(orderData.LINE, ID, 1);
        assertNotEquals(200, r.getCode());
        // The receiver checks that each record has 15 fields and ends in ';', and the extra comma
        // breaks that count.
        assertTrue(r.getMessage().matches("1-打码接收端返回信息:record \\d+ is not 15 fields ending in ;"), r.getMessage());
    }
}
