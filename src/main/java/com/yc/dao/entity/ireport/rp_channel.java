package com.yc.dao.entity.ireport;

import lombok.Data;

@Data
public class rp_channel {
    private String channelCode;//烟仓编号

    private String channelName;//烟仓名称

    private Integer subLineCode;//分线编号

    private String productCode;//商品编码

    private String productName;//商品名称

    private Integer qty;//分拣数量

    private Integer stockQty;//原有库存

    private Integer prepareQty;//备货数量
}
