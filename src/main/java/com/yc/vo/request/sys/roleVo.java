/*
 * Lombok @Data bean for a role, its creator and its list of menu ids.
 */
package com.yc.vo.request.sys;

import lombok.Data;

import java.util.List;

@Data
public class roleVo {
    private String id;

    private String roleName;    //角色名称

    private String creator;    //创建人

    private List<String> menuIds;    //菜单
}
