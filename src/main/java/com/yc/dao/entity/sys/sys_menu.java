package com.yc.dao.entity.sys;

import lombok.Data;

@Data
public class sys_menu {
    private String id;

    private String parentId;    //上级菜单

    private String title;    //标题

    private String name;    //名称

    private String path;    //页面路径

    private String component;    //组件

    private String icon;    //图标

    private Integer sort;    //顺序

    private Integer type;    //0 菜单，其它 页面操作

    private Integer isUse;    //启用
}
