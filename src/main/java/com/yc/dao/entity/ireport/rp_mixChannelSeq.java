package com.yc.dao.entity.ireport;

import lombok.Data;

@Data
public class rp_mixChannelSeq {
    private String channelCode;//烟仓编号

    private String channelName;//烟仓名称

    private Integer sequence;//烟仓内顺序

    private Integer serialNo;//流水号

    private String custName;//客户名称

    private String productCode;//商品编码

    private String productName;//商品名称

    private Integer qty;//数量
}
