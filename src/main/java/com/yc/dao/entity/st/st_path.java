package com.yc.dao.entity.st;

import lombok.Data;

@Data
public class st_path {
    private Integer avgEfficiency;

    private String batchId;

    private String beginTime;

    private String endTime;

    private String pathCode;

    private Integer qty;

    private Integer sortTime;
}
