/*
 * Lombok @Data bean for a stock row: location, product code and quantity.
 */
package com.yc.vo.request.wm;

import lombok.Data;

@Data
public class stockVo {
    private String id;

    private String stockCode;    //储位号

    private String productCode;    //产品编号

    private Integer qty;    //库存数量
}
