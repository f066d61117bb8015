/*
 * One product line of a sorting order: its master order (orderMasId), channel, batch and quantity.
 */
package com.yc.dao.entity.sd;

import lombok.Data;

@Data
public class sd_orderDet {
    private String batchId;

    private String id;

    private String channelCode;

    private String channelName;

    private String orderMasId;

    private String productCode;

    private String productName;

    private Integer qty;
}
