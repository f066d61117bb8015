package com.yc.dao.entity.st;

import lombok.Data;

@Data
public class st_channel {
    private String channelCode;

    private String productCode;

    private Integer qty;

    private Integer totalQty;
}
