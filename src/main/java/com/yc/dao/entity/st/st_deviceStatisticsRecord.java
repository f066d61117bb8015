/*
 * Per-device status statistics within a batch: device name and type, status name, how many times
 * it occurred, its total seconds, and the begin and end times.
 */
package com.yc.dao.entity.st;

import lombok.Data;

@Data
public class st_deviceStatisticsRecord {
    private String deviceName;

    private String deviceType;

    private String statusName;

    private String batchId;//批次id

    private String orderDate;//订单日期

    private Integer lineCode;//分拣线编号

    private String batchCode;//批次编码

    private Integer faultCount;//次数

    private Integer faultTime;//时长（秒）

    private String beginTime;//开始时间

    private String endTime;//结束时间
}
