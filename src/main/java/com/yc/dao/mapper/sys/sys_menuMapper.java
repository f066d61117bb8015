/*
 * MyBatis mapper for sys_menu with reads of all, in-use, per-user and per-role menus, by-id CRUD,
 * and removal of role links by menu id. loginServiceImpl uses the in-use read for super users and
 * the per-user read otherwise.
 */
package com.yc.dao.mapper.sys;

import com.yc.dao.entity.sys.sys_menu;

import org.apache.ibatis.annotations.Param;

import java.util.List;

public interface sys_menuMapper {

    List<sys_menu> getAll();

    List<sys_menu> getByIsUse();

    List<sys_menu> getMenuByUsername(@Param("userName") String userName);

    List<sys_menu> getByRoleId(@Param("roleId") String roleId);

    sys_menu getById(@Param("id") String id);

    void add(@Param("obj") sys_menu obj);

    void update(@Param("obj") sys_menu obj);

    void delete(@Param("id") String id);

    void deleteRoleMenu(@Param("menuId") String menuId);
}
