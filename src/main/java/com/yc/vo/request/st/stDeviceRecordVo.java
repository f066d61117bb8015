package com.yc.vo.request.st;

import lombok.Data;

@Data
public class stDeviceRecordVo {
    private String orderDate;//订单日期

    private Integer lineCode;//分拣线编号

    private String batchCode;//批次编码

    private String deviceName;//设备名称

    private String deviceType;//设备类型

    private String statusName;//状态名称
}
