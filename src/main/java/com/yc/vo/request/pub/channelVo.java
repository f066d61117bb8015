package com.yc.vo.request.pub;

import lombok.Data;

@Data
public class channelVo {
    private String channelCode;    //烟仓编号

    private String channelName;    //烟仓名称

    private Integer lineCode;    //分拣线编号

    private Integer subLineCode;    //分线编号

    private Integer channelType;    //烟仓类型

    private Integer perOutQty;    //每次出烟数

    private Integer isDynamic;    //是否动态烟仓

    private Integer stockModel;    //库存模式

    private Integer maxLength;    //可放最大长度

    private Integer maxWidth;    //可放最大宽度

    private Integer maxHeight;    //可放最大高度

    private Integer sortSequence;    //顺序
}
