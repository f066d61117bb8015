/*
 * Stock held at one storage location, as reportMapper.getStock returns it for a line.
 */
package com.yc.dao.entity.ireport;

import lombok.Data;

@Data
public class rp_stock {
    private String stockCode;//储位号

    private String productCode;//商品编码

    private String productName;//商品名称

    private Integer qty;//库存数量
}
