-- 分拣中心数据库结构：每次启动执行，可重复执行；语句以 $$ 分隔（存储过程体内可含分号）
-- 列名与实体字段同名，MyBatis 按名映射

-- ==================== 基础资料 pub / 系统 sys / 仓储 wm ====================

CREATE TABLE IF NOT EXISTS pub_line (
    lineCode INT NOT NULL PRIMARY KEY,          -- 分拣线编号
    lineName VARCHAR(50),                       -- 分拣线名称
    opModel INT DEFAULT 1,                      -- 优化模式：1 共享订单，其它 独占订单
    stockModel INT DEFAULT 0,                   -- 库存模式：1 有库存
    sortModel INT DEFAULT 1,                    -- 分拣模式
    singleOrderModel INT DEFAULT 0,             -- 单品订单模式
    singleOrderQty INT DEFAULT 0,               -- 小订单数量
    splitOrderModel INT DEFAULT 1,              -- 拆单模式
    orderMaxQty INT DEFAULT 0,                  -- 订单最大缓存量
    mergeQty INT DEFAULT 0,                     -- 合单数量
    lowMaxWidth INT DEFAULT 0,                  -- 低层最大宽度
    packageMaxWidth INT DEFAULT 0,              -- 包装最大宽度
    packageMaxHeight INT DEFAULT 0,             -- 包装最大高度
    packageMaxLayer INT DEFAULT 0,              -- 包装最大层数
    packageHDistance INT DEFAULT 0,             -- 包装水平间距
    oneProModel INT DEFAULT 1,                  -- 一号工程模式：1 单机，2 双机
    oneLineCode VARCHAR(20),                    -- 一号工程功能编码
    tagOneLineCode VARCHAR(20),                 -- 一号工程支持分线功能编码
    hisDataCount INT DEFAULT 7                  -- 统计数据保留订单日期数
)$$

CREATE TABLE IF NOT EXISTS pub_subLine (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    lineCode INT NOT NULL,                      -- 分拣线编号
    subLineCode INT NOT NULL,                   -- 分线编号
    subLineName VARCHAR(50),                    -- 分线名称
    subLineType INT DEFAULT 1,                  -- 分线类型
    exportNo INT DEFAULT 1,                     -- 出口号
    maxCacheNum INT DEFAULT 0,                  -- 最大缓存数
    packageStationNo INT DEFAULT 1,             -- 包装机号
    sortSequence INT DEFAULT 1                  -- 分拣顺序
)$$

CREATE TABLE IF NOT EXISTS pub_channel (
    channelCode VARCHAR(20) NOT NULL PRIMARY KEY,   -- 烟仓编号
    channelName VARCHAR(50),                    -- 烟仓名称
    lineCode INT NOT NULL,                      -- 分拣线编号
    subLineCode INT NOT NULL,                   -- 分线编号
    channelType INT DEFAULT 1,                  -- 烟仓类型
    perOutQty INT DEFAULT 1,                    -- 每次出烟数
    isDynamic INT DEFAULT 0,                    -- 是否动态烟仓
    stockModel INT DEFAULT 0,                   -- 库存模式
    maxLength INT DEFAULT 999,                  -- 可放最大长度
    maxWidth INT DEFAULT 999,                   -- 可放最大宽度
    maxHeight INT DEFAULT 999,                  -- 可放最大高度
    sortSequence INT DEFAULT 1                  -- 顺序
)$$

CREATE TABLE IF NOT EXISTS pub_product (
    productCode VARCHAR(20) NOT NULL PRIMARY KEY,   -- 产品编号
    productName VARCHAR(100),                   -- 产品名称
    productType INT DEFAULT 1,                  -- 产品类型
    jqty INT DEFAULT 50,                        -- 每件条数
    productLength INT DEFAULT 0,                -- 长
    productWidth INT DEFAULT 0,                 -- 宽
    productHeight INT DEFAULT 0,                -- 高
    isNew INT DEFAULT 1                         -- 新品（下载时新增）
)$$

CREATE TABLE IF NOT EXISTS pub_path (
    pathCode VARCHAR(20) NOT NULL PRIMARY KEY,  -- 线路编号
    pathName VARCHAR(100),                      -- 线路名称
    areaCode VARCHAR(20),                       -- 区域编号
    pathSequence INT DEFAULT 0                  -- 线路顺序
)$$

-- ==================== end pub / sys / wm ====================


-- ==================== 订单接口 tx / 下载数据 dl ====================

-- ==================== end tx / dl ====================


-- ==================== 优化 op ====================

-- ==================== end op ====================


-- ==================== 分拣批次 sd / 分拣客户端 sort ====================

CREATE TABLE IF NOT EXISTS sd_batch (
    id VARCHAR(32) NOT NULL PRIMARY KEY,        -- 批次ID：orderDate+lineCode+batchCode
    orderDate VARCHAR(8) NOT NULL,              -- 订单日期
    lineCode INT NOT NULL,                      -- 分拣线编号
    batchCode VARCHAR(10) NOT NULL,             -- 批次号
    pickDate VARCHAR(20),                       -- 拣货日期
    qty INT DEFAULT 0,                          -- 分拣数量
    orderQty INT DEFAULT 0,                     -- 订单数
    custQty INT DEFAULT 0,                      -- 客户数
    state INT DEFAULT 1,                        -- 状态：1 已优化，2 调度生产，3 分拣中，9 完成
    createTime DATETIME DEFAULT CURRENT_TIMESTAMP,  -- 生成时间
    scheduleTime DATETIME,                      -- 调度时间
    beginTime DATETIME,                         -- 开始分拣时间
    endTime DATETIME,                           -- 完成分拣时间
    avgEfficiency INT DEFAULT 0,                -- 平均效率（条/小时）
    sortTime INT DEFAULT 0,                     -- 分拣用时（分钟）
    KEY idx_sd_batch_line (lineCode, orderDate)
)$$

CREATE TABLE IF NOT EXISTS sd_orderMas (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    batchId VARCHAR(32) NOT NULL,               -- 批次ID
    orderDate VARCHAR(8),
    lineCode INT,
    batchCode VARCHAR(10),
    orderCode VARCHAR(40),                      -- 订单号
    custCode VARCHAR(30),                       -- 客户编号
    custName VARCHAR(100),
    custSequence INT,                           -- 客户送货顺序
    pathCode VARCHAR(20),                       -- 线路
    pathName VARCHAR(100),
    pathSequence INT,
    serialNo INT,                               -- 流水号
    subLineCode INT,                            -- 分线
    subLineQty INT,                             -- 分线数量
    totalQty INT,                               -- 流水单总数量
    exportNo INT,                               -- 出口号
    sortSequence INT,                           -- 分线顺序
    packageStationNo INT,                       -- 包装机号
    mergeFlag INT DEFAULT 0,                    -- 合并标志
    finishFlag INT DEFAULT 0,                   -- 订单完成标志
    sortTm DATETIME,                            -- 开始分拣时间
    printTm DATETIME,                           -- 小票打印时间
    packageTm DATETIME,                         -- 包装时间
    KEY idx_sd_orderMas_batch (batchId, serialNo)
)$$

CREATE TABLE IF NOT EXISTS sd_orderDet (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    batchId VARCHAR(32) NOT NULL,
    orderMasId VARCHAR(32) NOT NULL,            -- 流水单ID
    channelCode VARCHAR(20),
    channelName VARCHAR(50),
    productCode VARCHAR(20),
    productName VARCHAR(100),
    qty INT,
    KEY idx_sd_orderDet_batch (batchId),
    KEY idx_sd_orderDet_mas (orderMasId)
)$$

CREATE TABLE IF NOT EXISTS sd_tag (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    batchId VARCHAR(32) NOT NULL,
    serialNo INT,                               -- 流水号
    subLineCode INT,
    channelCode VARCHAR(20),
    productCode VARCHAR(20),
    custSerialNumber VARCHAR(20),               -- 客户流水号
    qty INT,                                    -- 该流水单该烟仓该产品数量
    sequence INT,                               -- 标签顺序
    packageNo INT,                              -- 包号
    KEY idx_sd_tag_batch (batchId, sequence)
)$$

CREATE TABLE IF NOT EXISTS sd_packageMas (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    batchId VARCHAR(32) NOT NULL,
    orderDate VARCHAR(8),
    lineCode INT,
    batchCode VARCHAR(10),
    packageNo INT,                              -- 包号
    station INT,                                -- 包装站
    exportNo INT,
    pathCode VARCHAR(20),
    pathName VARCHAR(100),
    pathSequence INT,
    qty INT DEFAULT 0,
    sequence INT DEFAULT 0,
    mergeFlag INT DEFAULT 0,
    finishFlag INT DEFAULT 0,
    KEY idx_sd_packageMas_batch (batchId, packageNo)
)$$

CREATE TABLE IF NOT EXISTS sd_packageDet (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    batchId VARCHAR(32) NOT NULL,
    masId VARCHAR(32) NOT NULL,                 -- 包装主表ID
    packageNo INT,
    packageStationNo INT,
    serialNo INT,
    orderCode VARCHAR(40),
    custCode VARCHAR(30),
    custName VARCHAR(100),
    custSequence INT,
    channelCode VARCHAR(20),
    channelName VARCHAR(50),
    productCode VARCHAR(20),
    productName VARCHAR(100),
    qty INT,
    width INT,                                  -- 产品宽度
    layerNo INT,                                -- 层号
    sequence INT,                               -- 包内序号
    pickIndex INT,                              -- 拣货序号
    KEY idx_sd_packageDet_batch (batchId, packageNo)
)$$

CREATE TABLE IF NOT EXISTS sd_channel (
    batchId VARCHAR(32) NOT NULL,               -- 批次的烟仓副本（分拣客户端下载）
    channelCode VARCHAR(20) NOT NULL,
    channelName VARCHAR(50),
    channelType INT,
    subLineCode INT,
    perOutQty INT,
    sortSequence INT,
    productCode VARCHAR(20) NOT NULL DEFAULT '',
    productName VARCHAR(100),
    qty INT DEFAULT 0,                          -- 分拣数量
    prepareQty INT DEFAULT 0,                   -- 备货数量
    stockQty INT DEFAULT 0,                     -- 原有库存
    totalQty INT DEFAULT 0,                     -- 合计上货数量
    PRIMARY KEY (batchId, channelCode, productCode)
)$$

CREATE TABLE IF NOT EXISTS sd_product (
    batchId VARCHAR(32) NOT NULL,               -- 批次的产品副本
    productCode VARCHAR(20) NOT NULL,
    productName VARCHAR(100),
    productType INT,
    jqty INT,
    productLength INT,
    productWidth INT,
    productHeight INT,
    qty INT DEFAULT 0,
    prepareQty INT DEFAULT 0,
    stockQty INT DEFAULT 0,
    PRIMARY KEY (batchId, productCode)
)$$

CREATE TABLE IF NOT EXISTS sd_cust (
    batchId VARCHAR(32) NOT NULL,               -- 批次的客户副本
    orderCode VARCHAR(40) NOT NULL,
    custCode VARCHAR(30),
    custName VARCHAR(100),
    custSequence INT,
    pathCode VARCHAR(20),
    pathName VARCHAR(100),
    pathSequence INT,
    areaCode VARCHAR(20),
    qty INT DEFAULT 0,
    packageNum INT DEFAULT 0,                   -- 包装数
    PRIMARY KEY (batchId, orderCode)
)$$

CREATE TABLE IF NOT EXISTS sd_path (
    batchId VARCHAR(32) NOT NULL,               -- 批次的线路副本
    pathCode VARCHAR(20) NOT NULL,
    pathName VARCHAR(100),
    pathSequence INT,
    areaCode VARCHAR(20),
    qty INT DEFAULT 0,
    custCount INT DEFAULT 0,                    -- 客户数
    packageNum INT DEFAULT 0,                   -- 包装数
    PRIMARY KEY (batchId, pathCode)
)$$

CREATE TABLE IF NOT EXISTS sd_record (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY, -- 设备故障记录
    batchId VARCHAR(32),
    lineCode INT,
    deviceName VARCHAR(50),                     -- 设备名称
    deviceType VARCHAR(50),                     -- 设备类型
    statusName VARCHAR(50),                     -- 故障/状态名称
    beginTime DATETIME,                         -- 开始时间
    endTime DATETIME,                           -- 结束时间
    KEY idx_sd_record_batch (batchId)
)$$

CREATE OR REPLACE PROCEDURE sd_deleteByPro(IN i_batchId VARCHAR(32), OUT r_flag INT, OUT r_msg VARCHAR(200))
BEGIN
    DECLARE EXIT HANDLER FOR SQLEXCEPTION
    BEGIN
        GET DIAGNOSTICS CONDITION 1 r_msg = MESSAGE_TEXT;
        SET r_flag = 1;
    END;
    DELETE FROM sd_orderDet WHERE batchId = i_batchId;
    DELETE FROM sd_orderMas WHERE batchId = i_batchId;
    DELETE FROM sd_tag WHERE batchId = i_batchId;
    DELETE FROM sd_packageDet WHERE batchId = i_batchId;
    DELETE FROM sd_packageMas WHERE batchId = i_batchId;
    DELETE FROM sd_channel WHERE batchId = i_batchId;
    DELETE FROM sd_product WHERE batchId = i_batchId;
    DELETE FROM sd_cust WHERE batchId = i_batchId;
    DELETE FROM sd_path WHERE batchId = i_batchId;
    DELETE FROM sd_record WHERE batchId = i_batchId;
    DELETE FROM sd_batch WHERE id = i_batchId;
    SET r_flag = 0;
    SET r_msg = '';
END$$

-- 生成分拣批次（状态1）及分拣客户端下载的批次副本：烟仓、产品、客户、线路（取自 op 与 sd 流水单）
CREATE OR REPLACE PROCEDURE sd_addBatchByPor(IN i_batchId VARCHAR(32), OUT r_flag INT, OUT r_msg VARCHAR(200))
BEGIN
    DECLARE EXIT HANDLER FOR SQLEXCEPTION
    BEGIN
        GET DIAGNOSTICS CONDITION 1 r_msg = MESSAGE_TEXT;
        SET r_flag = 1;
    END;
    IF NOT EXISTS (SELECT 1 FROM op_batch WHERE id = i_batchId) THEN
        SET r_flag = 1;
        SET r_msg = CONCAT('优化批次不存在：', i_batchId);
    ELSE
        DELETE FROM sd_channel WHERE batchId = i_batchId;
        DELETE FROM sd_product WHERE batchId = i_batchId;
        DELETE FROM sd_cust WHERE batchId = i_batchId;
        DELETE FROM sd_path WHERE batchId = i_batchId;
        DELETE FROM sd_batch WHERE id = i_batchId;

        INSERT INTO sd_batch (id, orderDate, lineCode, batchCode, qty, orderQty, custQty, state)
        SELECT b.id, b.orderDate, b.lineCode, b.batchCode,
               IFNULL((SELECT SUM(d.qty) FROM sd_orderDet d WHERE d.batchId = b.id), 0),
               (SELECT COUNT(DISTINCT m.orderCode) FROM sd_orderMas m WHERE m.batchId = b.id),
               (SELECT COUNT(DISTINCT m.custCode) FROM sd_orderMas m WHERE m.batchId = b.id), 1
        FROM op_batch b WHERE b.id = i_batchId;

        INSERT INTO sd_channel (batchId, channelCode, channelName, channelType, subLineCode, perOutQty, sortSequence,
                                productCode, productName, qty, prepareQty, stockQty, totalQty)
        SELECT i_batchId, c.channelCode, MAX(c.channelName), MAX(c.channelType), MAX(c.subLineCode), MAX(c.perOutQty),
               MAX(c.sortSequence), x.productCode, MAX(p.productName), SUM(x.qty), SUM(x.prepareQty), SUM(x.stockQty),
               SUM(IFNULL(x.prepareQty, 0) + IFNULL(x.stockQty, 0))
        FROM op_channelMixDet x
        JOIN op_channel c ON c.batchId = x.batchId AND c.channelCode = x.channelCode
        LEFT JOIN op_productLoad p ON p.batchId = x.batchId AND p.productCode = x.productCode
        WHERE x.batchId = i_batchId AND x.productCode IS NOT NULL
        GROUP BY c.channelCode, x.productCode;

        INSERT INTO sd_product (batchId, productCode, productName, productType, jqty, productLength, productWidth,
                                productHeight, qty, prepareQty, stockQty)
        SELECT i_batchId, productCode, MAX(productName), MAX(productType), MAX(jqty), MAX(productLength), MAX(productWidth),
               MAX(productHeight), SUM(qty), SUM(prepareQty), SUM(stockQty)
        FROM op_productLoad WHERE batchId = i_batchId GROUP BY productCode;

        INSERT INTO sd_cust (batchId, orderCode, custCode, custName, custSequence, pathCode, pathName, pathSequence, areaCode, qty)
        SELECT i_batchId, m.orderCode, MAX(m.custCode), MAX(m.custName), MAX(m.custSequence), MAX(m.pathCode),
               MAX(m.pathName), MAX(m.pathSequence), MAX(pp.areaCode), SUM(m.subLineQty)
        FROM sd_orderMas m LEFT JOIN pub_path pp ON pp.pathCode = m.pathCode
        WHERE m.batchId = i_batchId GROUP BY m.orderCode;

        INSERT INTO sd_path (batchId, pathCode, pathName, pathSequence, areaCode, qty, custCount)
        SELECT i_batchId, c.pathCode, MAX(c.pathName), MAX(c.pathSequence), MAX(c.areaCode), SUM(c.qty), COUNT(DISTINCT c.custCode)
        FROM sd_cust c WHERE c.batchId = i_batchId GROUP BY c.pathCode;

        SET r_flag = 0;
        SET r_msg = '';
    END IF;
END$$

-- ==================== end sd / sort ====================


-- ==================== 统计 st / 监控 ct / 报表 ireport ====================

-- 统计批次：与 sd_batch 同 id、同列，状态与时间同步
CREATE TABLE IF NOT EXISTS st_batch (
    id VARCHAR(32) NOT NULL PRIMARY KEY,        -- 批次 id = 订单日期 + 分拣线 + 批次编码
    orderDate VARCHAR(8) NOT NULL,              -- 订单日期 yyyyMMdd
    lineCode INT NOT NULL,                      -- 分拣线编号
    batchCode VARCHAR(10) NOT NULL,             -- 批次编码
    pickDate VARCHAR(20),                       -- 分拣日期
    qty INT DEFAULT 0,                          -- 总条数
    orderQty INT DEFAULT 0,                     -- 订单数
    custQty INT DEFAULT 0,                      -- 客户数
    state INT DEFAULT 1,                        -- 1 已优化 2 调度生产 3 分拣中 9 完成
    beginTime DATETIME,                         -- 开始分拣时间
    endTime DATETIME,                           -- 完成分拣时间
    sortTime INT DEFAULT 0,                     -- 分拣时长（分钟）
    avgEfficiency INT DEFAULT 0,                -- 平均效率（条/小时）
    KEY ix_st_batch_line (lineCode, orderDate)
)$$

-- 分拣进度（分拣客户端上传）
CREATE TABLE IF NOT EXISTS st_sortProcess (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    batchId VARCHAR(32) NOT NULL,               -- 批次 id
    sortedQty INT DEFAULT 0,                    -- 已分拣条数
    sortedTime INT DEFAULT 0,                   -- 已分拣时长（分钟）
    sortedProcess FLOAT DEFAULT 0,              -- 分拣进度
    avgEfficiency INT DEFAULT 0,                -- 平均效率
    createTime DATETIME(3) DEFAULT CURRENT_TIMESTAMP(3),
    KEY ix_st_sortProcess (batchId)
)$$

-- ==================== end st / ct / ireport ====================
