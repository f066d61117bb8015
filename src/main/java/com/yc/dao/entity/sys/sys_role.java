/*
 * Role record: id, role name and creator.
 */
package com.yc.dao.entity.sys;

import lombok.Data;

@Data
public class sys_role {
    private String id;

    private String roleName;    //角色名称

    private String creator;    //创建人
}
