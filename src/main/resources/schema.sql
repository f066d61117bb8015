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

CREATE TABLE IF NOT EXISTS pub_area (
    areaCode VARCHAR(20) NOT NULL PRIMARY KEY,  -- 区域编号
    areaName VARCHAR(50)                        -- 区域名称
)$$

CREATE TABLE IF NOT EXISTS pub_batch (
    batchCode VARCHAR(10) NOT NULL PRIMARY KEY, -- 批次代码
    batchName VARCHAR(50)                       -- 批次名称
)$$

INSERT IGNORE INTO pub_batch (batchCode, batchName) VALUES
    ('01', '第一批'), ('02', '第二批'), ('03', '第三批'), ('04', '第四批'), ('05', '第五批')$$

CREATE TABLE IF NOT EXISTS pub_sortModel (
    type INT NOT NULL PRIMARY KEY,              -- 分拣模式
    name VARCHAR(50)                            -- 名称
)$$

INSERT IGNORE INTO pub_sortModel (type, name) VALUES
    (1, '分拣罚没烟'), (2, '分拣类型3、4及罚没烟'), (3, '分拣类型2至5'), (4, '分拣常规烟及罚没烟'), (5, '分拣类型1至4')$$

CREATE TABLE IF NOT EXISTS pub_channelType (
    channelType INT NOT NULL PRIMARY KEY,       -- 烟仓类型
    typeName VARCHAR(50)                        -- 类型名称
)$$

INSERT IGNORE INTO pub_channelType (channelType, typeName) VALUES
    (1, '类型1烟仓'), (2, '类型2烟仓'), (3, '类型3烟仓'), (4, '类型4烟仓'), (5, '类型5烟仓'), (6, '类型6烟仓')$$

CREATE TABLE IF NOT EXISTS pub_productType (
    productType INT NOT NULL PRIMARY KEY,       -- 产品类型
    name VARCHAR(50)                            -- 名称
)$$

INSERT IGNORE INTO pub_productType (productType, name) VALUES
    (1, '常规烟'), (2, '类型2'), (3, '类型3'), (4, '类型4'), (5, '罚没烟')$$

CREATE TABLE IF NOT EXISTS pub_channelBind (
    id VARCHAR(32) NOT NULL DEFAULT (REPLACE(UUID(), '-', '')) PRIMARY KEY,
    lineCode INT,                               -- 分拣线编号（烟仓所在线别以 pub_channel 为准）
    channelCode VARCHAR(20) NOT NULL,           -- 烟仓编号
    productCode VARCHAR(20) NOT NULL,           -- 产品编号
    priority INT DEFAULT 0                      -- 优先级（预留数量）
)$$

CREATE TABLE IF NOT EXISTS pub_handler (
    id VARCHAR(32) NOT NULL DEFAULT (REPLACE(UUID(), '-', '')) PRIMARY KEY,
    productCode VARCHAR(20) NOT NULL,           -- 产品编号
    state INT DEFAULT 1                         -- 状态：1 启用，0 停用
)$$

CREATE TABLE IF NOT EXISTS wm_stock (
    id VARCHAR(32) NOT NULL DEFAULT (REPLACE(UUID(), '-', '')) PRIMARY KEY,
    stockCode VARCHAR(20) NOT NULL,             -- 储位号（烟仓编号或货架 <线别>F001）
    productCode VARCHAR(20) NOT NULL,           -- 产品编号
    qty INT DEFAULT 0                           -- 库存数量
)$$

CREATE TABLE IF NOT EXISTS sys_user (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    userName VARCHAR(50) NOT NULL UNIQUE,       -- 用户名
    password VARCHAR(100),                      -- 密码
    isSuper INT DEFAULT 0,                      -- 超级管理员：1 是
    creator VARCHAR(50)                         -- 创建人用户名
)$$

CREATE TABLE IF NOT EXISTS sys_role (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    roleName VARCHAR(50),                       -- 角色名称
    creator VARCHAR(50)                         -- 创建人用户名
)$$

CREATE TABLE IF NOT EXISTS sys_menu (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    parentId VARCHAR(32),                       -- 上级菜单，第一级为空
    title VARCHAR(50),                          -- 标题
    name VARCHAR(50),                           -- 名称（操作命令）
    path VARCHAR(100),                          -- 页面路径
    component VARCHAR(100),                     -- 组件（操作样式）
    icon VARCHAR(50),                           -- 图标
    sort INT DEFAULT 0,                         -- 顺序
    type INT DEFAULT 0,                         -- 0 菜单，其它 页面操作
    isUse INT DEFAULT 1                         -- 启用：1 是
)$$

CREATE TABLE IF NOT EXISTS sys_userRole (
    userId VARCHAR(32) NOT NULL,
    roleId VARCHAR(32) NOT NULL,
    PRIMARY KEY (userId, roleId)
)$$

CREATE TABLE IF NOT EXISTS sys_roleMenu (
    roleId VARCHAR(32) NOT NULL,
    menuId VARCHAR(32) NOT NULL,
    PRIMARY KEY (roleId, menuId)
)$$

-- ==================== end pub / sys / wm ====================


-- ==================== 订单接口 tx / 下载数据 dl ====================

-- 接口订单（上传文件一行一条）
CREATE TABLE IF NOT EXISTS tx_data (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    col1 INT,                                   -- 序号
    managerseq VARCHAR(50),                     -- 客户经理序号
    pathName VARCHAR(100),                      -- 线路名称
    custCode VARCHAR(50),                       -- 客户编号
    custName VARCHAR(100),                      -- 客户名称
    address VARCHAR(200),                       -- 地址
    productCode VARCHAR(20),                    -- 产品编号
    productName VARCHAR(100),                   -- 产品名称
    qty INT,                                    -- 数量
    tradePrice VARCHAR(20),                     -- 批发价
    retailPrice VARCHAR(20),                    -- 零售价
    pickDate VARCHAR(20),                       -- 送货日期
    manager VARCHAR(50),                        -- 客户经理
    licenseCode VARCHAR(50),                    -- 许可证号
    custSequence INT,                           -- 客户顺序
    orderCode VARCHAR(50),                      -- 订单编号
    pathCode VARCHAR(20),                       -- 线路编号
    col18 VARCHAR(50),
    orderDate VARCHAR(20),                      -- 订单日期
    jqty INT,                                   -- 每件条数
    batchCode VARCHAR(20),                      -- 上传批次
    pathSequence INT,                           -- 线路顺序
    KEY ix_tx_data_date (orderDate)
)$$

-- 下载的订单明细（一个订单日期）
CREATE TABLE IF NOT EXISTS dl_orderInfo (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    orderDate VARCHAR(20),                      -- 订单日期
    orderCode VARCHAR(50),                      -- 订单编号
    custCode VARCHAR(50),                       -- 客户编号
    custName VARCHAR(100),                      -- 客户名称
    address VARCHAR(200),                       -- 地址
    licenseCode VARCHAR(50),                    -- 许可证号
    pathCode VARCHAR(20),                       -- 线路编号
    pathName VARCHAR(100),                      -- 线路名称
    pathSequence INT DEFAULT 0,                 -- 线路顺序
    productCode VARCHAR(20),                    -- 产品编号
    productName VARCHAR(100),                   -- 产品名称
    qty INT DEFAULT 0,                          -- 数量
    jqty INT DEFAULT 50,                        -- 每件条数
    tradePrice VARCHAR(20),                     -- 批发价
    retailPrice VARCHAR(20),                    -- 零售价
    pickDate VARCHAR(20),                       -- 送货日期
    KEY ix_dl_orderInfo_date (orderDate, pathCode)
)$$

-- 下载的客户送货顺序
CREATE TABLE IF NOT EXISTS dl_custSequence (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    orderDate VARCHAR(20),                      -- 订单日期
    custCode VARCHAR(50),                       -- 客户编号
    custName VARCHAR(100),                      -- 客户名称
    pathCode VARCHAR(20),                       -- 线路编号
    custSequence INT DEFAULT 0,                 -- 客户顺序
    KEY ix_dl_custSequence_date (orderDate, custCode)
)$$

-- 订单日期的线路：数量、选择的分拣线
CREATE TABLE IF NOT EXISTS dl_path (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    orderDate VARCHAR(20) NOT NULL,             -- 订单日期
    pathCode VARCHAR(20) NOT NULL,              -- 线路编号
    pathName VARCHAR(100),                      -- 线路名称
    areaCode VARCHAR(20),                       -- 区域编号
    pathSequence INT DEFAULT 0,                 -- 线路顺序
    custQty INT DEFAULT 0,                      -- 客户数
    orderQty INT DEFAULT 0,                     -- 订单数
    qty INT DEFAULT 0,                          -- 数量
    lineCode INT,                               -- 选择的分拣线
    isSelected INT DEFAULT 0,                   -- 已选择
    UNIQUE KEY ux_dl_path (orderDate, pathCode)
)$$

-- 订单日期的产品：数量、分拣的分拣线、剔除
CREATE TABLE IF NOT EXISTS dl_product (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    orderDate VARCHAR(20) NOT NULL,             -- 订单日期
    productCode VARCHAR(20) NOT NULL,           -- 产品编号
    productName VARCHAR(100),                   -- 产品名称
    productType INT DEFAULT 1,                  -- 产品类型
    jqty INT DEFAULT 50,                        -- 每件条数
    productLength INT DEFAULT 0,                -- 长
    productWidth INT DEFAULT 0,                 -- 宽
    productHeight INT DEFAULT 0,                -- 高
    qty INT DEFAULT 0,                          -- 数量
    lineCode INT,                               -- 分拣的分拣线
    isOmit INT DEFAULT 0,                       -- 已剔除
    UNIQUE KEY ux_dl_product (orderDate, productCode)
)$$

-- 由 dl_orderInfo 生成订单日期的线路和产品；新线路、新产品加入 pub_path、pub_product
CREATE OR REPLACE PROCEDURE downData(IN i_orderDate VARCHAR(20), OUT r_flag INT, OUT r_msg VARCHAR(500))
BEGIN
    DECLARE v_count INT DEFAULT 0;
    DECLARE EXIT HANDLER FOR SQLEXCEPTION
    BEGIN
        GET DIAGNOSTICS CONDITION 1 r_msg = MESSAGE_TEXT;
        ROLLBACK;
        SET r_flag = 2;
        SET r_msg = CONCAT('生成下载数据异常：', r_msg);
    END;
    SELECT COUNT(*) INTO v_count FROM dl_orderInfo WHERE orderDate = i_orderDate;
    IF v_count = 0 THEN
        SET r_flag = 1;
        SET r_msg = CONCAT('订单日期', i_orderDate, '没有订单数据');
    ELSE
        START TRANSACTION;
        INSERT INTO pub_product (productCode, productName, jqty, isNew)
        SELECT o.productCode, MAX(o.productName), MAX(o.jqty), 1
        FROM dl_orderInfo o
        WHERE o.orderDate = i_orderDate
          AND NOT EXISTS (SELECT 1 FROM pub_product p WHERE p.productCode = o.productCode)
        GROUP BY o.productCode;
        INSERT INTO pub_path (pathCode, pathName, pathSequence)
        SELECT o.pathCode, MAX(o.pathName), MAX(o.pathSequence)
        FROM dl_orderInfo o
        WHERE o.orderDate = i_orderDate
          AND NOT EXISTS (SELECT 1 FROM pub_path p WHERE p.pathCode = o.pathCode)
        GROUP BY o.pathCode;
        DELETE FROM dl_path WHERE orderDate = i_orderDate;
        INSERT INTO dl_path (orderDate, pathCode, pathName, areaCode, pathSequence, custQty, orderQty, qty)
        SELECT i_orderDate, o.pathCode, MAX(p.pathName), MAX(p.areaCode), MAX(p.pathSequence),
               COUNT(DISTINCT o.custCode), COUNT(DISTINCT o.orderCode), SUM(o.qty)
        FROM dl_orderInfo o JOIN pub_path p ON p.pathCode = o.pathCode
        WHERE o.orderDate = i_orderDate
        GROUP BY o.pathCode;
        DELETE FROM dl_product WHERE orderDate = i_orderDate;
        INSERT INTO dl_product (orderDate, productCode, productName, productType, jqty,
                                productLength, productWidth, productHeight, qty)
        SELECT i_orderDate, o.productCode, MAX(p.productName), MAX(p.productType), MAX(p.jqty),
               MAX(p.productLength), MAX(p.productWidth), MAX(p.productHeight), SUM(o.qty)
        FROM dl_orderInfo o JOIN pub_product p ON p.productCode = o.productCode
        WHERE o.orderDate = i_orderDate
        GROUP BY o.productCode;
        COMMIT;
        SET r_flag = 0;
        SET r_msg = '下载订单数据成功';
    END IF;
END$$

-- ==================== end tx / dl ====================


-- ==================== 优化 op ====================

-- 分拣线当前优化批次：id = 订单日期 + 分拣线编号 + 批次号，每条分拣线一条
CREATE TABLE IF NOT EXISTS op_batch (
    id VARCHAR(40) NOT NULL PRIMARY KEY,
    orderDate VARCHAR(20) NOT NULL,             -- 订单日期
    lineCode INT NOT NULL,                      -- 分拣线编号
    batchCode VARCHAR(20) NOT NULL,             -- 批次号
    createTime DATETIME DEFAULT CURRENT_TIMESTAMP,
    KEY ix_op_batch_line (lineCode)
)$$

-- 批次的线路
CREATE TABLE IF NOT EXISTS op_path (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    batchId VARCHAR(40) NOT NULL,
    pathCode VARCHAR(20) NOT NULL,              -- 线路编号
    pathName VARCHAR(100),                      -- 线路名称
    areaCode VARCHAR(20),                       -- 区域编号
    pathSequence INT DEFAULT 0,                 -- 线路顺序
    KEY ix_op_path_batch (batchId)
)$$

-- 批次的订单（一单一行）
CREATE TABLE IF NOT EXISTS op_order (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    batchId VARCHAR(40) NOT NULL,
    orderDate VARCHAR(20),                      -- 订单日期
    orderCode VARCHAR(50) NOT NULL,             -- 订单编号
    custCode VARCHAR(50),                       -- 客户编号
    custName VARCHAR(100),                      -- 客户名称
    address VARCHAR(200),                       -- 地址
    licenseCode VARCHAR(50),                    -- 许可证号
    custSequence INT DEFAULT 0,                 -- 客户顺序
    pathCode VARCHAR(20),                       -- 线路编号
    pathName VARCHAR(100),                      -- 线路名称
    pathSequence INT DEFAULT 0,                 -- 线路顺序
    qty INT DEFAULT 0,                          -- 数量
    KEY ix_op_order_batch (batchId, pathCode)
)$$

-- 批次的订单明细（订单的产品）
CREATE TABLE IF NOT EXISTS op_orderDet (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    batchId VARCHAR(40) NOT NULL,
    orderCode VARCHAR(50) NOT NULL,             -- 订单编号
    custCode VARCHAR(50),                       -- 客户编号
    pathCode VARCHAR(20),                       -- 线路编号
    productCode VARCHAR(20) NOT NULL,           -- 产品编号
    productName VARCHAR(100),                   -- 产品名称
    qty INT DEFAULT 0,                          -- 数量
    KEY ix_op_orderDet_batch (batchId, productCode)
)$$

-- 批次的产品（一品一行）
CREATE TABLE IF NOT EXISTS op_productLoad (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    batchId VARCHAR(40) NOT NULL,
    productCode VARCHAR(20) NOT NULL,           -- 产品编号
    productName VARCHAR(100),                   -- 产品名称
    productType INT DEFAULT 1,                  -- 产品类型
    jqty INT DEFAULT 50,                        -- 每件条数
    productLength INT DEFAULT 0,                -- 长
    productWidth INT DEFAULT 0,                 -- 宽
    productHeight INT DEFAULT 0,                -- 高
    qty INT DEFAULT 0,                          -- 数量
    opQty INT DEFAULT 0,                        -- 未分配数量
    prepareQty INT DEFAULT 0,                   -- 备货数量
    stockQty INT DEFAULT 0,                     -- 库存数量
    KEY ix_op_productLoad_batch (batchId)
)$$

-- 批次的烟仓（分拣线的烟仓及分配的产品、数量）
CREATE TABLE IF NOT EXISTS op_channel (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    batchId VARCHAR(40) NOT NULL,
    channelCode VARCHAR(20) NOT NULL,           -- 烟仓编号
    channelName VARCHAR(50),                    -- 烟仓名称
    lineCode INT,                               -- 分拣线编号
    subLineCode INT,                            -- 分线编号
    channelType INT DEFAULT 1,                  -- 烟仓类型
    perOutQty INT DEFAULT 1,                    -- 每次出烟数
    isDynamic INT DEFAULT 0,                    -- 是否动态烟仓
    stockModel INT DEFAULT 0,                   -- 库存模式
    maxLength INT DEFAULT 999,                  -- 可放最大长度
    maxWidth INT DEFAULT 999,                   -- 可放最大宽度
    maxHeight INT DEFAULT 999,                  -- 可放最大高度
    sortSequence INT DEFAULT 1,                 -- 顺序
    productCode VARCHAR(20),                    -- 分配的产品
    productName VARCHAR(100),                   -- 产品名称
    qty INT DEFAULT 0,                          -- 分配数量
    prepareQty INT DEFAULT 0,                   -- 备货数量
    stockQty INT DEFAULT 0,                     -- 库存数量
    KEY ix_op_channel_batch (batchId)
)$$

-- 批次的烟仓产品明细
CREATE TABLE IF NOT EXISTS op_channelMixDet (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    batchId VARCHAR(40) NOT NULL,
    channelCode VARCHAR(20) NOT NULL,           -- 烟仓编号
    productCode VARCHAR(20),                    -- 产品编号
    qty INT DEFAULT 0,                          -- 数量
    prepareQty INT DEFAULT 0,                   -- 备货数量
    stockQty INT DEFAULT 0,                     -- 库存数量
    KEY ix_op_channelMixDet_batch (batchId)
)$$

-- 订单明细对应到烟仓（一订单一产品一烟仓一行）
CREATE TABLE IF NOT EXISTS op_orderChannel (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    batchId VARCHAR(40) NOT NULL,
    orderDate VARCHAR(20),                      -- 订单日期
    lineCode INT,                               -- 分拣线编号
    batchCode VARCHAR(20),                      -- 批次号
    orderCode VARCHAR(50) NOT NULL,             -- 订单编号
    custCode VARCHAR(50),                       -- 客户编号
    custName VARCHAR(100),                      -- 客户名称
    custSequence INT DEFAULT 0,                 -- 客户顺序
    pathCode VARCHAR(20),                       -- 线路编号
    pathName VARCHAR(100),                      -- 线路名称
    pathSequence INT DEFAULT 0,                 -- 线路顺序
    productCode VARCHAR(20),                    -- 产品编号
    productName VARCHAR(100),                   -- 产品名称
    productType INT DEFAULT 1,                  -- 产品类型
    productWidth INT DEFAULT 0,                 -- 宽
    productHeight INT DEFAULT 0,                -- 高
    channelCode VARCHAR(20),                    -- 烟仓编号
    channelName VARCHAR(50),                    -- 烟仓名称
    subLineCode INT,                            -- 分线编号
    channelQty INT DEFAULT 0,                   -- 该烟仓出烟数量
    finishFlag INT DEFAULT 0,                   -- 完成标志
    KEY ix_op_orderChannel_batch (batchId, pathCode)
)$$

-- 抽取分拣线订单：以订单日期+分拣线+批次号为批次，替换该分拣线的优化数据
-- 取该分拣线选择的线路、分拣且未剔除的产品
CREATE OR REPLACE PROCEDURE drawOrder(IN i_orderDate VARCHAR(20), IN i_lineCode INT, IN i_batchCode VARCHAR(20),
                                      OUT r_flag INT, OUT r_msg VARCHAR(500))
BEGIN
    DECLARE v_batchId VARCHAR(40);
    DECLARE v_count INT DEFAULT 0;
    DECLARE EXIT HANDLER FOR SQLEXCEPTION
    BEGIN
        GET DIAGNOSTICS CONDITION 1 r_msg = MESSAGE_TEXT;
        ROLLBACK;
        SET r_flag = 2;
        SET r_msg = CONCAT('抽取订单异常：', r_msg);
    END;
    SET v_batchId = CONCAT(i_orderDate, i_lineCode, i_batchCode);
    SELECT COUNT(*) INTO v_count
    FROM dl_orderInfo o
    JOIN dl_path p ON p.orderDate = o.orderDate AND p.pathCode = o.pathCode
    JOIN dl_product d ON d.orderDate = o.orderDate AND d.productCode = o.productCode
    WHERE o.orderDate = i_orderDate AND o.qty > 0
      AND p.lineCode = i_lineCode AND p.isSelected = 1
      AND d.lineCode = i_lineCode AND d.isOmit = 0;
    IF v_count = 0 THEN
        SET r_flag = 1;
        SET r_msg = '当前分拣线没有可抽取的订单数据，请检查选择的线路和分拣产品';
    ELSE
        START TRANSACTION;
        DELETE FROM op_orderChannel WHERE batchId IN (SELECT id FROM op_batch WHERE lineCode = i_lineCode) OR batchId = v_batchId;
        DELETE FROM op_channelMixDet WHERE batchId IN (SELECT id FROM op_batch WHERE lineCode = i_lineCode) OR batchId = v_batchId;
        DELETE FROM op_channel WHERE batchId IN (SELECT id FROM op_batch WHERE lineCode = i_lineCode) OR batchId = v_batchId;
        DELETE FROM op_productLoad WHERE batchId IN (SELECT id FROM op_batch WHERE lineCode = i_lineCode) OR batchId = v_batchId;
        DELETE FROM op_orderDet WHERE batchId IN (SELECT id FROM op_batch WHERE lineCode = i_lineCode) OR batchId = v_batchId;
        DELETE FROM op_order WHERE batchId IN (SELECT id FROM op_batch WHERE lineCode = i_lineCode) OR batchId = v_batchId;
        DELETE FROM op_path WHERE batchId IN (SELECT id FROM op_batch WHERE lineCode = i_lineCode) OR batchId = v_batchId;
        DELETE FROM op_batch WHERE lineCode = i_lineCode OR id = v_batchId;

        INSERT INTO op_batch (id, orderDate, lineCode, batchCode) VALUES (v_batchId, i_orderDate, i_lineCode, i_batchCode);

        INSERT INTO op_orderDet (batchId, orderCode, custCode, pathCode, productCode, productName, qty)
        SELECT v_batchId, o.orderCode, MAX(o.custCode), MAX(o.pathCode), o.productCode, MAX(d.productName), SUM(o.qty)
        FROM dl_orderInfo o
        JOIN dl_path p ON p.orderDate = o.orderDate AND p.pathCode = o.pathCode
        JOIN dl_product d ON d.orderDate = o.orderDate AND d.productCode = o.productCode
        WHERE o.orderDate = i_orderDate AND o.qty > 0
          AND p.lineCode = i_lineCode AND p.isSelected = 1
          AND d.lineCode = i_lineCode AND d.isOmit = 0
        GROUP BY o.orderCode, o.productCode;

        INSERT INTO op_path (batchId, pathCode, pathName, areaCode, pathSequence)
        SELECT v_batchId, p.pathCode, p.pathName, p.areaCode, p.pathSequence
        FROM dl_path p
        WHERE p.orderDate = i_orderDate AND p.lineCode = i_lineCode AND p.isSelected = 1
          AND EXISTS (SELECT 1 FROM op_orderDet d WHERE d.batchId = v_batchId AND d.pathCode = p.pathCode);

        INSERT INTO op_order (batchId, orderDate, orderCode, custCode, custName, address, licenseCode,
                              custSequence, pathCode, pathName, pathSequence, qty)
        SELECT v_batchId, i_orderDate, d.orderCode, d.custCode,
               (SELECT MAX(o.custName) FROM dl_orderInfo o WHERE o.orderDate = i_orderDate AND o.orderCode = d.orderCode),
               (SELECT MAX(o.address) FROM dl_orderInfo o WHERE o.orderDate = i_orderDate AND o.orderCode = d.orderCode),
               (SELECT MAX(o.licenseCode) FROM dl_orderInfo o WHERE o.orderDate = i_orderDate AND o.orderCode = d.orderCode),
               IFNULL((SELECT MAX(c.custSequence) FROM dl_custSequence c WHERE c.orderDate = i_orderDate AND c.custCode = d.custCode), 0),
               d.pathCode, p.pathName, p.pathSequence, d.qty
        FROM (SELECT orderCode, MAX(custCode) AS custCode, MAX(pathCode) AS pathCode, SUM(qty) AS qty
              FROM op_orderDet WHERE batchId = v_batchId GROUP BY orderCode) d
        JOIN op_path p ON p.batchId = v_batchId AND p.pathCode = d.pathCode;

        INSERT INTO op_productLoad (batchId, productCode, productName, productType, jqty,
                                    productLength, productWidth, productHeight, qty, opQty)
        SELECT v_batchId, d.productCode, d.productName, d.productType, d.jqty,
               d.productLength, d.productWidth, d.productHeight, s.qty, s.qty
        FROM (SELECT productCode, SUM(qty) AS qty FROM op_orderDet WHERE batchId = v_batchId GROUP BY productCode) s
        JOIN dl_product d ON d.orderDate = i_orderDate AND d.productCode = s.productCode;

        INSERT INTO op_channel (batchId, channelCode, channelName, lineCode, subLineCode, channelType, perOutQty,
                                isDynamic, stockModel, maxLength, maxWidth, maxHeight, sortSequence)
        SELECT v_batchId, c.channelCode, c.channelName, c.lineCode, c.subLineCode, c.channelType, c.perOutQty,
               c.isDynamic, c.stockModel, c.maxLength, c.maxWidth, c.maxHeight, c.sortSequence
        FROM pub_channel c
        WHERE c.lineCode = i_lineCode;
        COMMIT;
        SET r_flag = 0;
        SET r_msg = '抽取分拣线订单数据成功';
    END IF;
END$$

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
    custNum INT DEFAULT 0,                      -- 客户数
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

        -- 拣货日期先取订单文件中的日期，调度时可改
        INSERT INTO sd_batch (id, orderDate, lineCode, batchCode, pickDate, qty, orderQty, custQty, state)
        SELECT b.id, b.orderDate, b.lineCode, b.batchCode,
               (SELECT MAX(o.pickDate) FROM dl_orderInfo o WHERE o.orderDate = b.orderDate),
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

        INSERT INTO sd_path (batchId, pathCode, pathName, pathSequence, areaCode, qty, custNum)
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

-- 统计烟仓：每个烟仓一行；混合（动态）烟仓每个商品一行
CREATE TABLE IF NOT EXISTS st_channel (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    batchId VARCHAR(32) NOT NULL,               -- 批次 id
    channelCode VARCHAR(20) NOT NULL,           -- 烟仓编号
    channelName VARCHAR(50),                    -- 烟仓名称
    subLineCode INT,                            -- 分线编号
    channelType INT,                            -- 烟仓类型
    isDynamic INT DEFAULT 0,                    -- 1 混合烟仓
    sortSequence INT DEFAULT 0,                 -- 顺序
    productCode VARCHAR(20),                    -- 商品编码
    productName VARCHAR(100),                   -- 商品名称
    qty INT DEFAULT 0,                          -- 分拣数量
    stockQty INT DEFAULT 0,                     -- 原有库存
    prepareQty INT DEFAULT 0,                   -- 备货数量
    totalQty INT DEFAULT 0,                     -- 上烟总量 = 原有库存 + 备货数量
    KEY ix_st_channel (batchId)
)$$

-- 统计商品
CREATE TABLE IF NOT EXISTS st_product (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    batchId VARCHAR(32) NOT NULL,
    productCode VARCHAR(20) NOT NULL,
    productName VARCHAR(100),
    productType INT,                            -- 商品类型
    jqty INT DEFAULT 50,                        -- 每件条数
    qty INT DEFAULT 0,                          -- 分拣数量
    stockQty INT DEFAULT 0,                     -- 原有库存
    prepareQty INT DEFAULT 0,                   -- 备货数量
    KEY ix_st_product (batchId)
)$$

-- 统计订单：每个订单一行
CREATE TABLE IF NOT EXISTS st_order (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    batchId VARCHAR(32) NOT NULL,
    orderCode VARCHAR(50) NOT NULL,             -- 订单编号
    custCode VARCHAR(50),                       -- 客户编号
    custName VARCHAR(100),                      -- 客户名称
    custSequence INT,                           -- 送货顺序
    pathCode VARCHAR(20),                       -- 线路编号
    pathName VARCHAR(100),
    pathSequence INT,
    qty INT DEFAULT 0,                          -- 条数
    productNum INT DEFAULT 0,                   -- 品种数
    serialNum INT DEFAULT 0,                    -- 分拣流水单数
    KEY ix_st_order (batchId)
)$$

-- 统计包装：每个包一行
CREATE TABLE IF NOT EXISTS st_package (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    batchId VARCHAR(32) NOT NULL,
    packageNo INT,                              -- 包号
    exportNo INT,                               -- 出口号
    custCode VARCHAR(50),
    custName VARCHAR(100),
    custSequence INT,
    pathCode VARCHAR(20),
    pathName VARCHAR(100),
    qty INT DEFAULT 0,                          -- 条数
    KEY ix_st_package (batchId)
)$$

-- 客户分布：每个客户一行
CREATE TABLE IF NOT EXISTS st_cust (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    batchId VARCHAR(32) NOT NULL,
    custCode VARCHAR(50),
    custName VARCHAR(100),
    custSequence INT,
    pathCode VARCHAR(20),
    pathName VARCHAR(100),
    pathSequence INT,
    qty INT DEFAULT 0,                          -- 条数
    packageNum INT DEFAULT 0,                   -- 包数
    KEY ix_st_cust (batchId)
)$$

-- 罚没客户顺序：含罚没商品（类型 5）的客户，按分拣顺序
CREATE TABLE IF NOT EXISTS st_custFM (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    batchId VARCHAR(32) NOT NULL,
    sequence INT,                               -- 顺序号
    custCode VARCHAR(50),
    custName VARCHAR(100),
    custSequence INT,
    pathCode VARCHAR(20),
    pathName VARCHAR(100),
    qty INT DEFAULT 0,                          -- 罚没条数
    KEY ix_st_custFM (batchId)
)$$

-- 统计线路
CREATE TABLE IF NOT EXISTS st_path (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    batchId VARCHAR(32) NOT NULL,
    pathCode VARCHAR(20) NOT NULL,
    pathName VARCHAR(100),
    pathSequence INT,
    areaCode VARCHAR(20),                       -- 区域编号
    areaName VARCHAR(50),                       -- 区域名称
    custNum INT DEFAULT 0,                      -- 客户数
    qty INT DEFAULT 0,                          -- 条数
    packageNum INT DEFAULT 0,                   -- 包数
    avgEfficiency INT DEFAULT 0,                -- 效率（无分拣时长时）
    KEY ix_st_path (batchId)
)$$

-- 混合烟仓出烟顺序
CREATE TABLE IF NOT EXISTS st_mixChannelSeq (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    batchId VARCHAR(32) NOT NULL,
    channelCode VARCHAR(20),
    channelName VARCHAR(50),
    sequence INT,                               -- 该烟仓内的顺序
    serialNo INT,                               -- 流水号
    custName VARCHAR(100),
    productCode VARCHAR(20),
    productName VARCHAR(100),
    qty INT DEFAULT 0,
    KEY ix_st_mixChannelSeq (batchId)
)$$

-- 删除一个批次的统计数据（分拣进度保留到批次作废）
CREATE OR REPLACE PROCEDURE st_deleteByPro(IN i_batchId VARCHAR(32), OUT r_flag INT, OUT r_msg VARCHAR(200))
BEGIN
    DECLARE EXIT HANDLER FOR SQLEXCEPTION
    BEGIN
        ROLLBACK;
        GET DIAGNOSTICS CONDITION 1 r_msg = MESSAGE_TEXT;
        SET r_flag = 1;
    END;
    START TRANSACTION;
    DELETE FROM st_channel WHERE batchId = i_batchId;
    DELETE FROM st_product WHERE batchId = i_batchId;
    DELETE FROM st_order WHERE batchId = i_batchId;
    DELETE FROM st_package WHERE batchId = i_batchId;
    DELETE FROM st_cust WHERE batchId = i_batchId;
    DELETE FROM st_custFM WHERE batchId = i_batchId;
    DELETE FROM st_path WHERE batchId = i_batchId;
    DELETE FROM st_mixChannelSeq WHERE batchId = i_batchId;
    DELETE FROM st_sortProcess WHERE batchId = i_batchId;
    DELETE FROM st_batch WHERE id = i_batchId;
    COMMIT;
    SET r_flag = 0;
    SET r_msg = '';
END$$

-- 将一个分拣批次（sd_batch 及其副本、流水单、包装）复制到统计表
CREATE OR REPLACE PROCEDURE st_addBatchByPor(IN i_batchId VARCHAR(32), OUT r_flag INT, OUT r_msg VARCHAR(200))
BEGIN
    DECLARE EXIT HANDLER FOR SQLEXCEPTION
    BEGIN
        ROLLBACK;
        GET DIAGNOSTICS CONDITION 1 r_msg = MESSAGE_TEXT;
        SET r_flag = 1;
    END;
    IF NOT EXISTS (SELECT 1 FROM sd_batch WHERE id = i_batchId) THEN
        SET r_flag = 1;
        SET r_msg = CONCAT('分拣批次不存在：', IFNULL(i_batchId, ''));
    ELSE
        START TRANSACTION;
        DELETE FROM st_channel WHERE batchId = i_batchId;
        DELETE FROM st_product WHERE batchId = i_batchId;
        DELETE FROM st_order WHERE batchId = i_batchId;
        DELETE FROM st_package WHERE batchId = i_batchId;
        DELETE FROM st_cust WHERE batchId = i_batchId;
        DELETE FROM st_custFM WHERE batchId = i_batchId;
        DELETE FROM st_path WHERE batchId = i_batchId;
        DELETE FROM st_mixChannelSeq WHERE batchId = i_batchId;
        DELETE FROM st_batch WHERE id = i_batchId;

        INSERT INTO st_batch (id, orderDate, lineCode, batchCode, pickDate, qty, orderQty, custQty, state,
                              beginTime, endTime, sortTime, avgEfficiency)
        SELECT id, orderDate, lineCode, batchCode, pickDate, qty, orderQty, custQty, state,
               beginTime, endTime, sortTime, avgEfficiency
        FROM sd_batch WHERE id = i_batchId;

        INSERT INTO st_channel (batchId, channelCode, channelName, subLineCode, channelType, isDynamic, sortSequence,
                                productCode, productName, qty, stockQty, prepareQty, totalQty)
        SELECT c.batchId, c.channelCode, c.channelName, c.subLineCode, c.channelType, IFNULL(pc.isDynamic, 0), c.sortSequence,
               NULLIF(c.productCode, ''), c.productName, c.qty, c.stockQty, c.prepareQty, c.totalQty
        FROM sd_channel c LEFT JOIN pub_channel pc ON pc.channelCode = c.channelCode
        WHERE c.batchId = i_batchId;

        INSERT INTO st_product (batchId, productCode, productName, productType, jqty, qty, stockQty, prepareQty)
        SELECT batchId, productCode, productName, productType, IFNULL(NULLIF(jqty, 0), 50), qty, stockQty, prepareQty
        FROM sd_product WHERE batchId = i_batchId;

        INSERT INTO st_order (batchId, orderCode, custCode, custName, custSequence, pathCode, pathName, pathSequence,
                              qty, productNum, serialNum)
        SELECT m.batchId, m.orderCode, MAX(m.custCode), MAX(m.custName), MAX(m.custSequence), MAX(m.pathCode),
               MAX(m.pathName), MAX(m.pathSequence), SUM(m.subLineQty),
               (SELECT COUNT(DISTINCT d.productCode) FROM sd_orderDet d JOIN sd_orderMas x ON x.id = d.orderMasId
                WHERE x.batchId = m.batchId AND x.orderCode = m.orderCode),
               COUNT(DISTINCT m.serialNo)
        FROM sd_orderMas m WHERE m.batchId = i_batchId
        GROUP BY m.batchId, m.orderCode;

        INSERT INTO st_package (batchId, packageNo, exportNo, custCode, custName, custSequence, pathCode, pathName, qty)
        SELECT d.batchId, d.packageNo, MAX(pm.exportNo), d.custCode, MAX(d.custName), MAX(d.custSequence),
               MAX(pm.pathCode), MAX(pm.pathName), SUM(d.qty)
        FROM sd_packageDet d LEFT JOIN sd_packageMas pm ON pm.id = d.masId
        WHERE d.batchId = i_batchId
        GROUP BY d.batchId, d.packageNo, d.custCode;

        INSERT INTO st_cust (batchId, custCode, custName, custSequence, pathCode, pathName, pathSequence, qty, packageNum)
        SELECT batchId, custCode, MAX(custName), MIN(custSequence), MAX(pathCode), MAX(pathName), MAX(pathSequence),
               SUM(qty), SUM(packageNum)
        FROM sd_cust WHERE batchId = i_batchId
        GROUP BY batchId, custCode;

        -- 罚没客户：订单含类型 5 商品，按首个流水号排序
        INSERT INTO st_custFM (batchId, sequence, custCode, custName, custSequence, pathCode, pathName, qty)
        SELECT m.batchId, ROW_NUMBER() OVER (ORDER BY MIN(m.serialNo), m.custCode), m.custCode, MAX(m.custName),
               MAX(m.custSequence), MAX(m.pathCode), MAX(m.pathName), SUM(d.qty)
        FROM sd_orderDet d JOIN sd_orderMas m ON m.id = d.orderMasId
        JOIN sd_product p ON p.batchId = d.batchId AND p.productCode = d.productCode
        WHERE d.batchId = i_batchId AND p.productType = 5
        GROUP BY m.batchId, m.custCode;

        INSERT INTO st_path (batchId, pathCode, pathName, pathSequence, areaCode, areaName, custNum, qty, packageNum)
        SELECT p.batchId, p.pathCode, p.pathName, p.pathSequence, p.areaCode, a.areaName, p.custNum, p.qty, p.packageNum
        FROM sd_path p LEFT JOIN pub_area a ON a.areaCode = p.areaCode
        WHERE p.batchId = i_batchId;

        -- 混合烟仓：按流水号的出烟顺序
        INSERT INTO st_mixChannelSeq (batchId, channelCode, channelName, sequence, serialNo, custName, productCode, productName, qty)
        SELECT d.batchId, d.channelCode, d.channelName,
               ROW_NUMBER() OVER (PARTITION BY d.channelCode ORDER BY m.serialNo, m.subLineCode, d.productCode),
               m.serialNo, m.custName, d.productCode, d.productName, d.qty
        FROM sd_orderDet d JOIN sd_orderMas m ON m.id = d.orderMasId
        JOIN pub_channel pc ON pc.channelCode = d.channelCode AND pc.isDynamic = 1
        WHERE d.batchId = i_batchId;
        COMMIT;

        SET r_flag = 0;
        SET r_msg = '';
    END IF;
END$$

-- ==================== end st / ct / ireport ====================
