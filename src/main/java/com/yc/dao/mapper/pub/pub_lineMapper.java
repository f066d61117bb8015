/*
 * MyBatis mapper for pub_line: getLines takes no filter, and the count and page read share one
 * query object. The rest look up, insert, update or delete by string id or a list of ids.
 */
package com.yc.dao.mapper.pub;

import com.yc.dao.entity.pub.pub_line;

import org.apache.ibatis.annotations.Param;

import java.util.List;

public interface pub_lineMapper {

    List<pub_line> getLines();

    Integer getCountByPage(@Param("query") pub_line query);

    List<pub_line> getByPage(@Param("offset") Integer offset, @Param("size") Integer size, @Param("query") pub_line query);

    pub_line getById(@Param("id") String id);

    void add(@Param("obj") pub_line obj);

    void update(@Param("obj") pub_line obj);

    void delete(@Param("id") String id);

    void deleteList(@Param("ids") List<String> ids);
}
