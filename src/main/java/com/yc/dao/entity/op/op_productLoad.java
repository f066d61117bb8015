/*
 * Per-product load data for optimization: units per case, dimensions, type, and the qty, opQty,
 * stockQty and prepareQty counts. The primitive band flag starts as false.
 */
package com.yc.dao.entity.op;

import lombok.Data;

@Data
public class op_productLoad {
    private Integer jqty;

    private Integer opQty;

    private Integer prepareQty;

    private String productCode;

    private Integer productHeight;

    private Integer productLength;

    private Integer productType;

    private Integer productWidth;

    private Integer qty;

    private Integer stockQty;

    private boolean band;
}
