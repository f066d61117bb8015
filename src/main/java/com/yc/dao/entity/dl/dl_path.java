package com.yc.dao.entity.dl;

import lombok.Data;

@Data
public class dl_path {
    private Integer id;

    private String orderDate;       //订单日期

    private String pathCode;        //线路编号

    private String pathName;        //线路名称

    private String areaCode;        //区域编号

    private Integer pathSequence;   //线路顺序

    private Integer custQty;        //客户数

    private Integer orderQty;       //订单数

    private Integer qty;            //数量

    private Integer lineCode;       //选择的分拣线

    private Integer isSelected;     //已选择
}
