/*
 * Stock quantity of one product at one storage location.
 */
package com.yc.dao.entity.wm;

import lombok.Data;

@Data
public class wm_stock {
    private String id;

    private String stockCode;    //储位号

    private String productCode;    //产品编号

    private Integer qty;    //库存数量
}
