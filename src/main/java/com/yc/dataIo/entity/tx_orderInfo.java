package com.yc.dataIo.entity;

import lombok.Data;

@Data
public class tx_orderInfo {
    private String orderDate;       //订单日期

    private String orderCode;       //订单编号

    private String custCode;        //客户编号

    private String custName;        //客户名称

    private String address;         //地址

    private String licenseCode;     //许可证号

    private String pathCode;        //线路编号

    private String pathName;        //线路名称

    private Integer pathSequence;   //线路顺序

    private String productCode;     //产品编号

    private String productName;     //产品名称

    private Integer qty;            //数量

    private Integer jqty;           //每件条数

    private String tradePrice;      //批发价

    private String retailPrice;     //零售价

    private String pickDate;        //送货日期
}
