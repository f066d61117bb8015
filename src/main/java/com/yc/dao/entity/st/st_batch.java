/*
 * Batch statistics row: order and pick dates, line, state, total quantity, order and customer
 * counts, sorting start and end times, sorting minutes and average efficiency.
 */
package com.yc.dao.entity.st;

import lombok.Data;

@Data
public class st_batch {
    private String batchCode;

    private String id;

    private Integer lineCode;

    private String orderDate;

    private String pickDate;

    private Integer qty;

    private Integer state;

    private Integer orderQty;//订单数

    private Integer custQty;//客户数

    private String beginTime;//开始分拣时间

    private String endTime;//完成分拣时间

    private Integer sortTime;//分拣时长（分钟）

    private Integer avgEfficiency;//平均效率
}
