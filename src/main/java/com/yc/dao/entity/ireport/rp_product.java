/*
 * One sorted product's total for reports, with the quantity also split into whole cases (jqty) and
 * leftover units (modQty).
 */
package com.yc.dao.entity.ireport;

import lombok.Data;

@Data
public class rp_product {
    private Integer jqty;//件数

    private Integer modQty;//零条数

    private Integer qty;//条数

    private String productName;

    private String productCode;//商品编码
}
