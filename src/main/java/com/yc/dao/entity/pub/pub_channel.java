package com.yc.dao.entity.pub;

import lombok.Data;

@Data
public class pub_channel {
    private String channelCode;

    private String channelName;

    private Integer channelType;

    private String typeName;
}
