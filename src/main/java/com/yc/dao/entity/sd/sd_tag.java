/*
 * One tag entry for a product in a batch: channel, sub-line, customer serial number, quantity,
 * serial number, sequence and package number.
 */
package com.yc.dao.entity.sd;

import lombok.Data;

@Data
public class sd_tag {
    private String batchId;

    private String channelCode;

    private String custSerialNumber;

    private String productCode;

    private Integer qty;

    private Integer serialNo;

    private Integer subLineCode;

    private String id;

    private Integer sequence;

    private Integer packageNo;
}
