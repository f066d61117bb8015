package com.yc.vo.request.st;

import lombok.Data;

@Data
public class orderVo {
    private String orderDate;//订单日期

    private Integer lineCode;//分拣线编号

    private String batchCode;//批次编码

    private String custName;//客户名称

    private String pathCode;//线路编号
}
