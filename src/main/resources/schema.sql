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

-- ==================== end tx / dl ====================


-- ==================== 优化 op ====================

-- ==================== end op ====================


-- ==================== 分拣批次 sd / 分拣客户端 sort ====================

-- ==================== end sd / sort ====================


-- ==================== 统计 st / 监控 ct / 报表 ireport ====================

-- ==================== end st / ct / ireport ====================
