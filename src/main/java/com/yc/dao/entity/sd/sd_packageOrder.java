/*
 * A flattened order line for packaging: batch, customer, path, product with width and height,
 * channel, sub-line sort sequence, export and package station, serial number and pick index. The
 * order-level totalQty and totalWidth sit beside the per-line qty and productWidth.
 */
package com.yc.dao.entity.sd;

import lombok.Data;

@Data
public class sd_packageOrder {
    private String batchCode;

    private String batchId;

    private String channelCode;

    private String channelName;

    private String custCode;

    private String custName;

    private Integer custSequence;

    private Integer exportNo;

    private Integer finishFlag;

    private Integer lineCode;

    private Integer mergeFlag;

    private String orderCode;

    private String orderDate;

    private Integer packageStationNo;

    private String pathCode;

    private String pathName;

    private Integer pathSequence;

    private Integer pickIndex;

    private String productCode;

    private Integer productHeight;

    private String productName;

    private Integer productWidth;

    private Integer qty;

    private Integer serialNo;

    private Integer sortSequence;

    private Integer totalQty;

    private Integer totalWidth;
}
