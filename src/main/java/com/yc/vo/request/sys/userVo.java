/*
 * Lombok @Data bean for a user account, with its creator and a list of role ids.
 */
package com.yc.vo.request.sys;

import lombok.Data;

import java.util.List;

@Data
public class userVo {
    private String id;

    private String userName;    //用户名

    private String password;    //密码

    private String creator;    //创建人

    private List<String> roleIds;    //角色
}
