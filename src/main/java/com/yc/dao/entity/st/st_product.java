package com.yc.dao.entity.st;

import lombok.Data;

@Data
public class st_product {
    private Integer prepareQty;

    private String productCode;

    private Integer qty;
}
