/*
 * Builds a complete fixture: master data for a small sort line, a generated order file for one
 * date, and the service calls for jobs 17-25 that turn it into a drawn batch linked to channels.
 * Each step fetches its services from the Spring context and passes the result to ok. The first
 * failing job therefore stops the chain with its own message. The steps must run in build's order,
 * because each one relies on the rows written by the steps before it. Tests can also call single
 * steps; the selection tests build only what they check.
 */
package com.yc.optimization;

import com.yc.service.optimization.*;
import com.yc.service.pub.*;
import com.yc.service.wm.stockService;
import com.yc.vo.request.pub.*;
import com.yc.vo.request.wm.stockVo;
import common.web.ResponseResult;
import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 一条小分拣线的基础资料和一个订单日期的订单，经服务跑完作业17-25，得到一个已关联烟仓的批次。
 * 其它测试一次调用即可：{@code String batchId = orderData.build(context);}（先清空所用的表）。
 * <p>
 * 分拣线 1（共享订单、无库存模式）：分线 1、2、4 为常规分线，分线 3 为异形分线；
 * 烟仓 C101 每次出 5 条（其余每次 1 条，分线 4 有 C401-C403），C102 配置绑定 P05，C203 存有 P03 库存 30 条。
 * 产品 P01-P08 常规烟（P08 为手工分拣），P09、P10 罚没烟，P11 类型2；P12 为新品（文件中才有）。
 * 线路 L01-L03 各 4 个客户，共 12 个订单；分拣模式 4（常规烟及罚没烟），选全部线路。
 */
public class orderData {
    public static final String DATE = "20221201";
    public static final int LINE = 1;
    public static final String BATCH = "01";
    /**
     * "20221201" + "1" + "01" gives "20221201101", the same id form the sd_batch rows in the tests
     * use.
     */
    public static final String BATCH_ID = DATE + LINE + BATCH;
    public static final String[] PATHS = {"L01", "L02", "L03"};

    private final ApplicationContext ctx;
    private final JdbcTemplate jdbc;

    public orderData(ApplicationContext ctx) {
        this.ctx = ctx;
        this.jdbc = ctx.getBean(JdbcTemplate.class);
    }

    /** 清空、建基础资料、上传下载、选择、抽取、分配烟仓、关联订单，返回批次ID */
    public static String build(ApplicationContext ctx) throws Exception {
        orderData d = new orderData(ctx);
        d.clean();
        d.masterData();
        d.intake();
        d.select();
        d.optimize();
        return BATCH_ID;
    }

    /**
     * Turns any non-200 result into an exception carrying the service message, so a setup failure
     * shows up at its own step and not in a later assertion.
     */
    private static void ok(ResponseResult r) {
        if (r.getCode() != 200) throw new IllegalStateException(r.getMessage());
    }

    public void clean() {
        for (String t : new String[]{"pub_line", "pub_subLine", "pub_channel", "pub_product", "pub_path",
                "pub_channelBind", "pub_handler", "wm_stock", "tx_data", "dl_orderInfo", "dl_custSequence",
                "dl_path", "dl_product", "op_batch", "op_path", "op_order", "op_orderDet", "op_productLoad",
                "op_channel", "op_channelMixDet", "op_orderChannel"}) {
            jdbc.update("DELETE FROM " + t);
        }
    }

    /**
     * Every line gets sort model 4 and the same packaging limits; only code, opModel and
     * stockModel vary. For example, the tests call line(2, 2, 1) for a second line.
     */
    public void line(int lineCode, int opModel, int stockModel) {
        lineVo line = new lineVo();
        line.setLineCode(lineCode);
        line.setLineName("分拣线" + lineCode);
        line.setOpModel(opModel);
        line.setStockModel(stockModel);
        line.setSortModel(4);
        line.setSingleOrderModel(1);
        line.setSingleOrderQty(5);
        line.setSplitOrderModel(1);
        line.setOrderMaxQty(40);
        line.setMergeQty(2);
        line.setLowMaxWidth(300);
        line.setPackageMaxWidth(300);
        line.setPackageMaxHeight(200);
        line.setPackageMaxLayer(4);
        line.setPackageHDistance(8);
        line.setHisDataCount(3);
        ok(ctx.getBean(lineService.class).add(line));
    }

    /**
     * Channels always belong to LINE. sortSequence is the number after the first letter, so "C203"
     * gives 203.
     */
    public void channel(String code, int subLine, int perOutQty) {
        channelVo c = new channelVo();
        c.setChannelCode(code);
        c.setChannelName("烟仓" + code);
        c.setLineCode(LINE);
        c.setSubLineCode(subLine);
        c.setChannelType(1);
        c.setPerOutQty(perOutQty);
        c.setSortSequence(Integer.parseInt(code.substring(1)));
        ok(ctx.getBean(channelService.class).add(c));
    }

    public void masterData() {
        line(LINE, 1, 0);
        subLineService subLines = ctx.getBean(subLineService.class);
        for (int s = 1; s <= 4; s++) {
            subLineVo sub = new subLineVo();
            sub.setLineCode(LINE);
            sub.setSubLineCode(s);
            sub.setSubLineName("分线" + s);
            sub.setSubLineType(s == 3 ? 2 : 1);
            sub.setExportNo(s == 4 ? 2 : 1);
            sub.setMaxCacheNum(30);
            sub.setPackageStationNo(s == 4 ? 2 : 1);
            sub.setSortSequence(s);
            subLines.add(sub);
        }
        for (String c : new String[]{"C101", "C102", "C103", "C104", "C201", "C202", "C203", "C301", "C302", "C401", "C402", "C403"}) {
            // The second character selects the sub-line, so "C302" gives '3' - '0' = 3. Only C101
            // outputs 5 per release.
            channel(c, c.charAt(1) - '0', c.equals("C101") ? 5 : 1);
        }
        productService products = ctx.getBean(productService.class);
        for (int p = 1; p <= 11; p++) {
            productVo vo = new productVo();
            vo.setProductCode(String.format("P%02d", p));
            vo.setProductName("卷烟" + p);
            // P01-P08 are type 1, P09-P10 type 5 and P11 type 2. P12 is left out so that the
            // download has to add it.
            vo.setProductType(p <= 8 ? 1 : p <= 10 ? 5 : 2);
            vo.setJqty(50);
            // Sizes vary with p; for example, P05 gets 75 x 22 x 46.
            vo.setProductLength(70 + p);
            vo.setProductWidth(20 + p % 3);
            vo.setProductHeight(45 + p % 4);
            vo.setIsNew(0);
            ok(products.add(vo));
        }
        channelBindVo bind = new channelBindVo();
        bind.setLineCode(LINE);
        bind.setChannelCode("C102");
        bind.setProductCode("P05");
        bind.setPriority(0);
        ok(ctx.getBean(channelBindService.class).add(bind));
        handlerVo handler = new handlerVo();
        handler.setProductCode("P08");
        ok(ctx.getBean(handlerService.class).add(handler));
        stockVo stock = new stockVo();
        stock.setStockCode("C203");
        stock.setProductCode("P03");
        stock.setQty(30);
        ctx.getBean(stockService.class).add(stock);
    }

    /** 订单文件的行：12 个客户，每个客户一个订单 */
    public static List<String> orderLines() {
        List<String> lines = new ArrayList<>();
        // Customers 1-4 go on L01, 5-8 on L02 and 9-12 on L03.
        for (int c = 1; c <= 12; c++) {
            String path = PATHS[(c - 1) / 4];
            for (int p = 1; p <= 12; p++) {
                // Skips a product when customer plus product is a multiple of 5; customer 1, for
                // example, has no P04 or P09. P12 is kept only for customers 6 and 12.
                if ((c + p) % 5 == 0 || (p == 12 && c % 6 != 0)) continue;
                // P01 gets a larger quantity: for customer 1, 10 + 1 * 5 + 1 = 16. Other products
                // stay within 1-12: for customer 1 and P02, (7 + 6) % 12 + 1 = 2.
                int qty = p == 1 ? 10 + c % 4 * 5 + c % 3 : (c * 7 + p * 3) % 12 + 1;
                // Twenty comma-separated fields, starting with the running index. The 15th field
                // counts 1-4 within each path, and the 16th is "D" + DATE + the customer number.
                lines.add(String.join(",", String.valueOf(lines.size() + 1), "1", "线路" + path, "K" + c, "客户" + c,
                        "地址" + c, String.format("P%02d", p), "卷烟" + p, String.valueOf(qty), "200.00", "260.00",
                        DATE, "经理", "XK" + c, String.valueOf((c - 1) % 4 + 1), "D" + DATE + c, path, "备注", DATE, "50"));
            }
        }
        return lines;
    }

    public static File writeFile(List<String> lines) throws Exception {
        File file = File.createTempFile("order", ".txt");
        file.deleteOnExit();
        // Written in GBK rather than the platform default charset; the file is removed when the
        // JVM exits.
        Files.write(file.toPath(), lines, Charset.forName("GBK"));
        return file;
    }

    /** 作业17、18：上传订单文件并下载该订单日期 */
    public void intake() throws Exception {
        File file = writeFile(orderLines());
        uploadFileResolveService upload = ctx.getBean(uploadFileResolveService.class);
        // Empties tx_data first so that the upload starts with no staged rows.
        ok(upload.deleteTxData());
        ok(upload.resolve(BATCH, file.getPath(), file.getName(), 1));
        ok(ctx.getBean(downDataService.class).downData(DATE));
        //新线路、新品由下载加入，设好线路顺序、区域和新品尺寸后重新下载
        productVo p12 = new productVo();
        p12.setProductCode("P12");
        p12.setProductName("卷烟12");
        p12.setProductType(1);
        p12.setJqty(50);
        p12.setProductLength(84);
        p12.setProductWidth(22);
        p12.setProductHeight(46);
        p12.setIsNew(1);
        // Uses update rather than add because the first download already created P12 as a new
        // product.
        ctx.getBean(productService.class).update(p12);
        pathService paths = ctx.getBean(pathService.class);
        for (int i = 0; i < PATHS.length; i++) {
            pathVo path = new pathVo();
            path.setPathCode(PATHS[i]);
            path.setPathName("线路" + PATHS[i]);
            path.setAreaCode("01");
            path.setPathSequence(i + 1);
            // The paths also exist already from the first download, so only their name, area and
            // sequence are set here.
            ok(paths.update(path));
        }
        // The second download picks up the path sequences and the P12 settings.
        ok(ctx.getBean(downDataService.class).downData(DATE));
    }

    /** 作业19-22：校验批次，选全部线路，分拣模式4 */
    public void select() {
        selectSortDataService select = ctx.getBean(selectSortDataService.class);
        ok(select.validOrder(DATE, LINE, BATCH));
        ok(select.updateSelectedPath(LINE, Arrays.asList(PATHS)));
        // An empty list leaves every product unomitted.
        ok(select.updateOmitProducts(new ArrayList<>()));
        ok(select.selectSortModel(LINE, 4));
    }

    /** 作业23-25：抽取、分配烟仓、关联订单烟仓 */
    public void optimize() {
        ok(ctx.getBean(drawSortDataService.class).drawSortDataOp(DATE, BATCH, LINE));
        ok(ctx.getBean(distributeChannelService.class).distributeChannel(LINE));
        ok(ctx.getBean(relateOrderChannelService.class).relateOrderChannel(LINE));
    }
}
