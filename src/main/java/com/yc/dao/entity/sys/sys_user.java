package com.yc.dao.entity.sys;

import lombok.Data;

@Data
public class sys_user {
    private String id;

    private Integer isSuper;

    private String creator;

    private String password;
}
