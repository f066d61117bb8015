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

-- ==================== end st / ct / ireport ====================
