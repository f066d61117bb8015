package com.yc.dao.entity.st;

import lombok.Data;

@Data
public class st_custFMSeq {
    private String batchId;//批次id

    private String orderDate;//订单日期

    private Integer lineCode;//分拣线编号

    private String batchCode;//批次编码

    private Integer sequence;//顺序号

    private String custCode;//客户编号

    private String custName;//客户名称

    private Integer custSequence;//送货顺序

    private String pathCode;//线路编号

    private String pathName;//线路名称

    private Integer qty;//罚没条数
}
