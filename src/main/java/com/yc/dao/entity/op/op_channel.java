/*
 * Per-batch channel state used during optimization: the assigned product, size limits, and the
 * sort, stock and prepare quantities. op_channelMapper reads these rows by batch and writes each
 * one back through update. The two boolean flags are primitives, so they start as false.
 */
package com.yc.dao.entity.op;

import lombok.Data;

@Data
public class op_channel {
    private String batchId;

    private String channelCode;

    private String channelName;

    private Integer channelType;

    private Integer isDynamic;

    private Integer maxHeight;

    private Integer maxLength;

    private Integer maxWidth;

    private Integer perOutQty;

    private Integer prepareQty;

    private String productCode;

    private Integer qty;

    private Integer stockModel;

    private Integer stockQty;

    private Integer subLineCode;

    private boolean band;

    private boolean hasStockQty;
}
