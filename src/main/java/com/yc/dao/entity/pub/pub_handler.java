package com.yc.dao.entity.pub;

import lombok.Data;

@Data
public class pub_handler {
    private String productCode;

    private Integer state;

    private String id;
}
