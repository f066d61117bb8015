package com.yc.vo.request.st;

import lombok.Data;

@Data
public class stChannelVo {
    private String orderDate;//订单日期

    private Integer lineCode;//分拣线编号

    private String batchCode;//批次编码

    private String channelCode;//烟仓编号

    private String productName;//商品名称
}
