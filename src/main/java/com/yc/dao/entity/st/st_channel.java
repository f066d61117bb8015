/*
 * Per-channel statistics for a batch: channel, sub-line, type, mixed flag and sort sequence, the
 * product, its sorted quantity and totalQty, and the existing stock and prepared quantity.
 */
package com.yc.dao.entity.st;

import lombok.Data;

@Data
public class st_channel {
    private String channelCode;

    private String productCode;

    private Integer qty;

    private Integer totalQty;

    private String batchId;//批次id

    private String orderDate;//订单日期

    private Integer lineCode;//分拣线编号

    private String batchCode;//批次编码

    private String channelName;//烟仓名称

    private Integer subLineCode;//分线编号

    private Integer channelType;//烟仓类型

    private Integer isDynamic;//1 混合烟仓

    private Integer sortSequence;//顺序

    private String productName;//商品名称

    private Integer stockQty;//原有库存

    private Integer prepareQty;//备货数量
}
