package com.yc.dao.entity.dl;

import lombok.Data;

@Data
public class dl_product {
    private Integer id;

    private String orderDate;       //订单日期

    private String productCode;     //产品编号

    private String productName;     //产品名称

    private Integer productType;    //产品类型

    private Integer jqty;           //每件条数

    private Integer productLength;  //长

    private Integer productWidth;   //宽

    private Integer productHeight;  //高

    private Integer qty;            //数量

    private Integer lineCode;       //分拣的分拣线

    private Integer isOmit;         //已剔除
}
