/*
 * One product's sort, stock and prepare quantities in a mixed channel, inserted in bulk through
 * op_channelMapper.addMixDets.
 */
package com.yc.dao.entity.op;

import lombok.Data;

@Data
public class op_channelMixDet {
    private String channelCode;

    private String productCode;

    private String batchId;

    private Integer prepareQty;

    private Integer qty;

    private Integer stockQty;
}
