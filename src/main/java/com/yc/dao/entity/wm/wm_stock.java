package com.yc.dao.entity.wm;

import lombok.Data;

@Data
public class wm_stock {
    private String id;

    private String productCode;

    private Integer qty;

    private String stockCode;
}
