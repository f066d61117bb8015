package com.yc.vo.request.pub;

import lombok.Data;

@Data
public class handlerVo {
    private String id;

    private String productCode;    //产品编号

    private Integer state;    //状态：1 启用，0 停用
}
