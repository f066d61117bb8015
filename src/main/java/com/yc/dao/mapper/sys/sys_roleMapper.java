/*
 * MyBatis mapper for sys_role with reads of all roles, a page of roles and a user's roles, plus
 * by-id CRUD. Role-menu links are added as one role id with a list of menu ids, and links are
 * removed by role id on both the role-menu and user-role sides.
 */
package com.yc.dao.mapper.sys;

import com.yc.dao.entity.sys.sys_role;

import org.apache.ibatis.annotations.Param;

import java.util.List;

public interface sys_roleMapper {

    List<sys_role> getAll();

    Integer getCountByPage(@Param("query") sys_role query);

    List<sys_role> getByPage(@Param("offset") Integer offset, @Param("size") Integer size, @Param("query") sys_role query);

    List<sys_role> getByUserId(@Param("userId") String userId);

    sys_role getById(@Param("id") String id);

    void add(@Param("obj") sys_role obj);

    void update(@Param("obj") sys_role obj);

    void delete(@Param("id") String id);

    void addRoleMenu(@Param("roleId") String roleId, @Param("menuIds") List<String> menuIds);

    void deleteRoleMenu(@Param("roleId") String roleId);

    void deleteUserRole(@Param("roleId") String roleId);
}
