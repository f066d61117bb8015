/*
 * Declares a login check that reports failure by throwing, plus per-user lookups of login details
 * and permission strings.
 */
package com.yc.service.login;

import com.yc.vo.response.loginResponseVo;

import java.util.List;

public interface loginService {
    void login(String userName,String pwd) throws Exception;
    loginResponseVo getLoginVoByUsername(String userName);
    List<String> getUserPermission(String userName);
}
