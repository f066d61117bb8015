/*
 * One order line joined with its customer, path, product type and size, and its assigned channel
 * and sub-line. op_orderMapper reads these rows per path or for a whole batch. It replaces a
 * batch's set by calling deleteOrderChannels and then addOrderChannels.
 */
package com.yc.dao.entity.op;

import lombok.Data;

@Data
public class op_orderChannel {
    private String batchCode;

    private String channelCode;

    private String channelName;

    private Integer channelQty;

    private String custCode;

    private String custName;

    private Integer custSequence;

    private Integer finishFlag;

    private Integer lineCode;

    private String orderCode;

    private String orderDate;

    private String pathCode;

    private String pathName;

    private Integer pathSequence;

    private String productCode;

    private Integer productHeight;

    private String productName;

    private Integer productType;

    private Integer productWidth;

    private Integer subLineCode;
}
