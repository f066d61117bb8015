/*
 * MyBatis mapper for sys_user with lookup by name, which each loginServiceImpl method calls, a
 * count and page read, and by-id CRUD with a list delete. User-role links are added as one user id
 * with a list of role ids, and removed for one user or for a list of users.
 */
package com.yc.dao.mapper.sys;

import com.yc.dao.entity.sys.sys_user;

import org.apache.ibatis.annotations.Param;

import java.util.List;

public interface sys_userMapper {

    sys_user getUserByName(@Param("userName") String userName);

    Integer getCountByPage(@Param("query") sys_user query);

    List<sys_user> getByPage(@Param("offset") Integer offset, @Param("size") Integer size, @Param("query") sys_user query);

    sys_user getById(@Param("id") String id);

    void add(@Param("obj") sys_user obj);

    void update(@Param("obj") sys_user obj);

    void delete(@Param("id") String id);

    void deleteList(@Param("ids") List<String> ids);

    void addUserRole(@Param("userId") String userId, @Param("roleIds") List<String> roleIds);

    void deleteUserRole(@Param("userId") String userId);

    void deleteUserRoles(@Param("userIds") List<String> userIds);
}
