package com.yc.dao.entity.st;

import lombok.Data;

@Data
public class st_mixChannelSeq {
    private String batchId;//批次id

    private String orderDate;//订单日期

    private Integer lineCode;//分拣线编号

    private String batchCode;//批次编码

    private String channelCode;//烟仓编号

    private String channelName;//烟仓名称

    private Integer sequence;//烟仓内顺序

    private Integer serialNo;//流水号

    private String custName;//客户名称

    private String productCode;//商品编码

    private String productName;//商品名称

    private Integer qty;//数量
}
