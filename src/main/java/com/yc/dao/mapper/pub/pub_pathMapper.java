/*
 * MyBatis mapper for pub_path with a count and page read sharing one query filter, lookup and
 * update, and deletion by one string id or a list of them.
 */
package com.yc.dao.mapper.pub;

import com.yc.dao.entity.pub.pub_path;

import org.apache.ibatis.annotations.Param;

import java.util.List;

public interface pub_pathMapper {

    Integer getCountByPage(@Param("query") pub_path query);

    List<pub_path> getByPage(@Param("offset") Integer offset, @Param("size") Integer size, @Param("query") pub_path query);

    pub_path getById(@Param("id") String id);

    void update(@Param("obj") pub_path obj);

    void delete(@Param("id") String id);

    void deleteList(@Param("ids") List<String> ids);
}
