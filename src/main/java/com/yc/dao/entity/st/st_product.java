/*
 * Per-product statistics in a batch: name, type, units per case, sorted quantity, existing stock
 * and prepare quantity, tied to a date, line and batch.
 */
package com.yc.dao.entity.st;

import lombok.Data;

@Data
public class st_product {
    private Integer prepareQty;

    private String productCode;

    private Integer qty;

    private String batchId;//批次id

    private String orderDate;//订单日期

    private Integer lineCode;//分拣线编号

    private String batchCode;//批次编码

    private String productName;//商品名称

    private Integer productType;//商品类型

    private Integer jqty;//每件条数

    private Integer stockQty;//原有库存
}
