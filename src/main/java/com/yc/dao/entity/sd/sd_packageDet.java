/*
 * One product entry in a package: package and station numbers, layer and sequence, width, source
 * channel, and the order and customer it belongs to. masId holds the id of its master row.
 */
package com.yc.dao.entity.sd;

import lombok.Data;

@Data
public class sd_packageDet {
    private Integer packageNo;

    private Integer packageStationNo;

    private Integer qty;

    private Integer width;

    private String id;

    private Integer layerNo;

    private Integer sequence;

    private String batchId;

    private String channelCode;

    private String channelName;

    private String custCode;

    private String custName;

    private Integer custSequence;

    private String masId;

    private String orderCode;

    private Integer pickIndex;

    private String productCode;

    private String productName;

    private Integer serialNo;
}
