package com.yc.vo.request.st;

import lombok.Data;

@Data
public class stRecordVo {
    private String batchId;//批次id

    private Integer lineCode;//分拣线编号

    private String deviceName;//设备名称

    private String deviceType;//设备类型

    private String statusName;//故障/状态名称

    private String beginTime;//开始时间 yyyy-MM-dd HH:mm:ss

    private String endTime;//结束时间
}
