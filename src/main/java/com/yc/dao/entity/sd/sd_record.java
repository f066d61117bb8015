package com.yc.dao.entity.sd;

import lombok.Data;

@Data
public class sd_record {
    private String batchId;//批次id

    private Integer lineCode;//分拣线编号

    private String deviceName;//设备名称

    private String deviceType;//设备类型

    private String statusName;//故障/状态名称

    private String beginTime;//开始时间

    private String endTime;//结束时间
}
