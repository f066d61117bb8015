/*
 * Checks a user's name and password, builds the login response, and lists the menu names the user
 * may open. Each method fetches the user afresh through sys_userMapper.getUserByName, and menu
 * names come from sys_menuMapper.
 */
package com.yc.service.login.impl;

import com.yc.dao.entity.sys.sys_menu;
import com.yc.dao.entity.sys.sys_user;
import com.yc.dao.mapper.sys.sys_menuMapper;
import com.yc.dao.mapper.sys.sys_userMapper;
import com.yc.service.login.loginService;
import com.yc.vo.response.loginResponseVo;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

import javax.annotation.Resource;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * 登录服务实现类
 */
@Service
public class loginServiceImpl implements loginService {

    @Resource
    private sys_userMapper userMapper;    //用户

    @Resource
    private sys_menuMapper menuMapper;    //菜单

    /**
     * 校验用户名和密码，失败时抛出异常
     */
    @Override
    public void login(String userName, String pwd) throws Exception {
        sys_user user = userMapper.getUserByName(userName);
        if (user == null) {
            throw new Exception("登录失败，原因：用户名不存在！");
        }
        if (!Objects.equals(user.getPassword(), pwd)) {
            throw new Exception("登录失败，原因：密码错误！");
        }
    }

    /**
     * 获取用户的登录信息，用户不存在时返回null
     */
    @Override
    public loginResponseVo getLoginVoByUsername(String userName) {
        sys_user user = userMapper.getUserByName(userName);
        if (user == null) {
            return null;
        }
        loginResponseVo vo = new loginResponseVo();
        // BeanUtils.copyProperties fills each vo property whose name and type match a sys_user
        // property; the other vo properties stay at their defaults.
        BeanUtils.copyProperties(user, vo);
        return vo;
    }

    /**
     * 获取用户通过角色可用菜单的名称（超级管理员为所有启用菜单）
     */
    @Override
    public List<String> getUserPermission(String userName) {
        sys_user user = userMapper.getUserByName(userName);
        List<sys_menu> menus;
        // Integer.valueOf(1).equals keeps a null isSuper from unboxing, so a null counts as not
        // super. A missing user also takes the per-user query.
        if (user != null && Integer.valueOf(1).equals(user.getIsSuper())) {
            menus = menuMapper.getByIsUse();
        } else {
            menus = menuMapper.getMenuByUsername(userName);
        }
        // Null names are dropped, and a repeated name is kept once, in first-seen order.
        return menus.stream().map(sys_menu::getName).filter(Objects::nonNull).distinct().collect(Collectors.toList());
    }
}
