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
}
