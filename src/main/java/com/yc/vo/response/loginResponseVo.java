/*
 * Lombok @Data bean returned after login: user id, name and the super-admin flag.
 */
package com.yc.vo.response;

import lombok.Data;

@Data
public class loginResponseVo {
    private String id;

    private String userName;    //用户名

    private Integer isSuper;    //超级管理员：1 是
}
