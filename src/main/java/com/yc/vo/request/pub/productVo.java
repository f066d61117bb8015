package com.yc.vo.request.pub;

import lombok.Data;

@Data
public class productVo {
    private String productCode;    //产品编号

    private String productName;    //产品名称

    private Integer productType;    //产品类型

    private Integer jqty;    //每件条数

    private Integer productLength;    //长

    private Integer productWidth;    //宽

    private Integer productHeight;    //高

    private Integer isNew;    //新品
}
