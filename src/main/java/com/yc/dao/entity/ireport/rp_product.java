package com.yc.dao.entity.ireport;

import lombok.Data;

@Data
public class rp_product {
    private Integer jqty;

    private Integer modQty;

    private Integer qty;

    private String productName;
}
