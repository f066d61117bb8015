package com.yc.dao.entity.pub;

import lombok.Data;

@Data
public class pub_subLine {
    private Integer subLineCode;

    private String subLineName;
}
