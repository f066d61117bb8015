package com.yc.dao.entity.pub;

import lombok.Data;

@Data
public class pub_line {
    private Integer lineCode;    //分拣线编号

    private String lineName;    //分拣线名称

    private Integer opModel;    //优化模式

    private Integer stockModel;    //库存模式

    private Integer sortModel;    //分拣模式

    private Integer singleOrderModel;    //单品订单模式

    private Integer singleOrderQty;    //小订单数量

    private Integer splitOrderModel;    //拆单模式

    private Integer orderMaxQty;    //订单最大缓存量

    private Integer mergeQty;    //合单数量

    private Integer lowMaxWidth;    //低层最大宽度

    private Integer packageMaxWidth;    //包装最大宽度

    private Integer packageMaxHeight;    //包装最大高度

    private Integer packageMaxLayer;    //包装最大层数

    private Integer packageHDistance;    //包装水平间距

    private Integer oneProModel;    //一号工程模式

    private String oneLineCode;    //一号工程功能编码

    private String tagOneLineCode;    //一号工程支持分线功能编码

    private Integer hisDataCount;    //统计数据保留订单日期数
}
