/*
 * Runs a Spring Boot smoke test that starts the full application context. It first checks through
 * JdbcTemplate that the connected schema holds a pub_line table. It then asks the context for a
 * bean of each listed service class. getBean by type throws when no bean or more than one bean
 * matches, so a missing or ambiguous service fails the test before assertNotNull is even reached.
 */
package com.yc;

import com.yc.service.ct.ctService;
import com.yc.service.ireport.reportService;
import com.yc.service.login.loginService;
import com.yc.service.optimization.*;
import com.yc.service.pub.*;
import com.yc.service.sd.sdBatchService;
import com.yc.service.sort.downService;
import com.yc.service.sort.uploadService;
import com.yc.service.st.*;
import com.yc.service.sys.menuService;
import com.yc.service.sys.roleService;
import com.yc.service.sys.userService;
import com.yc.service.wm.stockService;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 作业0：启动后数据源可用、结构已建，每个有实现的服务都可取得
 */
@SpringBootTest
class ApplicationTest {

    @Autowired
    private ApplicationContext context;

    @Autowired
    private JdbcTemplate jdbc;

    @Test
    void start() {
        // database() limits the information_schema count to the schema the data source is
        // connected to, not to other schemas on the same server.
        Integer tables = jdbc.queryForObject(
                "select count(*) from information_schema.tables where table_schema = database() and table_name = 'pub_line'", Integer.class);
        // A count of exactly one means the table exists; zero means the schema was not built at
        // startup.
        assertTrue(tables == 1);
        // The services are given as class literals, so a service class that does not exist breaks
        // compilation rather than this test.
        Class<?>[] services = {
                areaService.class, batchService.class, channelService.class, channelBindService.class,
                handlerService.class, lineService.class, pathService.class, productService.class, subLineService.class,
                loginService.class, menuService.class, roleService.class, userService.class, stockService.class,
                uploadFileResolveService.class, downDataService.class, selectSortDataService.class,
                drawSortDataService.class, distributeChannelService.class, relateOrderChannelService.class,
                splitOrderService.class, splitPackageService.class,
                sendOneProjectService.class, settleStockService.class, uploadStDataService.class,
                sdBatchService.class, downService.class, uploadService.class,
                stBatchService.class, stChannelService.class, stCustService.class, stCustFMService.class,
                stDeviceRecordService.class, stOrderService.class, stPackageService.class, stProductService.class,
                ctService.class, reportService.class};
        for (Class<?> service : services) {
            // The simple class name becomes the failure message, so a report names the failing
            // service.
            assertNotNull(context.getBean(service), service.getSimpleName());
        }
    }
}
