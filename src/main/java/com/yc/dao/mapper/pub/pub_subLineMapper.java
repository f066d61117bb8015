/*
 * MyBatis mapper for pub_subLine whose list, count and page reads all filter on an Integer line
 * code rather than a query object. It also has lookup, insert, update and delete by one id or a
 * list of ids.
 */
package com.yc.dao.mapper.pub;

import com.yc.dao.entity.pub.pub_subLine;

import org.apache.ibatis.annotations.Param;

import java.util.List;

public interface pub_subLineMapper {

    List<pub_subLine> getSubLines(@Param("lineCode") Integer lineCode);

    Integer getCountByPage(@Param("lineCode") Integer lineCode);

    List<pub_subLine> getByPage(@Param("offset") Integer offset, @Param("size") Integer size, @Param("lineCode") Integer lineCode);

    pub_subLine getById(@Param("id") String id);

    void add(@Param("obj") pub_subLine obj);

    void update(@Param("obj") pub_subLine obj);

    void delete(@Param("id") String id);

    void deleteList(@Param("ids") List<String> ids);
}
