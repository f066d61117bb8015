package com.yc.dao.entity.st;

import lombok.Data;

@Data
public class st_deviceStatisticsRecord {
    private String deviceName;

    private String deviceType;

    private String statusName;
}
