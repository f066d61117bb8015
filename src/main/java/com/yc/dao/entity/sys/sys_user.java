package com.yc.dao.entity.sys;

import lombok.Data;

@Data
public class sys_user {
    private String id;

    private String userName;    //用户名

    private String password;    //密码

    private Integer isSuper;    //超级管理员：1 是

    private String creator;    //创建人
}
