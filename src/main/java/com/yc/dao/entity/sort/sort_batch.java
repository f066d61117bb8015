package com.yc.dao.entity.sort;

import lombok.Data;

@Data
public class sort_batch {
    private String id;//批次id

    private String orderDate;//订单日期

    private Integer lineCode;//分拣线编号

    private String batchCode;//批次编码

    private String pickDate;//分拣日期

    private Integer qty;//总条数

    private Integer orderQty;//订单数

    private Integer custQty;//客户数

    private Integer state;//状态
}
