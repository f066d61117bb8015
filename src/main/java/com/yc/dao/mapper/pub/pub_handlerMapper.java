/*
 * MyBatis mapper for pub_handler with an unfiltered read of all rows and a count and page read
 * sharing one query filter. Lookup, insert, update and delete work by string id, and deletion also
 * takes a list of ids.
 */
package com.yc.dao.mapper.pub;

import com.yc.dao.entity.pub.pub_handler;

import org.apache.ibatis.annotations.Param;

import java.util.List;

public interface pub_handlerMapper {

    List<pub_handler> getAll();

    Integer getCountByPage(@Param("query") pub_handler query);

    List<pub_handler> getByPage(@Param("offset") Integer offset, @Param("size") Integer size, @Param("query") pub_handler query);

    pub_handler getById(@Param("id") String id);

    void add(@Param("obj") pub_handler obj);

    void update(@Param("obj") pub_handler obj);

    void delete(@Param("id") String id);

    void deleteList(@Param("ids") List<String> ids);
}
