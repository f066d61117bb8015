/*
 * Product master row for reports, returned by reportMapper.getPubProduct, which takes no filter.
 */
package com.yc.dao.entity.ireport;

import lombok.Data;

@Data
public class rp_pubProduct {
    private String productCode;//商品编码

    private String productName;//商品名称

    private Integer productType;//商品类型

    private Integer jqty;//每件条数
}
