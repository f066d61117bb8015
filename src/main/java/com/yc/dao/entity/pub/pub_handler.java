package com.yc.dao.entity.pub;

import lombok.Data;

@Data
public class pub_handler {
    private String id;

    private String productCode;    //产品编号

    private Integer state;    //状态：1 启用，0 停用
}
