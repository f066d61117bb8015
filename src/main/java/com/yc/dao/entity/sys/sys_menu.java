package com.yc.dao.entity.sys;

import lombok.Data;

@Data
public class sys_menu {
    private String icon;

    private String id;

    private String parentId;

    private Integer sort;

    private String title;

    private String component;

    private String name;

    private String path;

    private Integer type;
}
