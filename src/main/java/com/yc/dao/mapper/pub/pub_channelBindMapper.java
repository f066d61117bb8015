/*
 * MyBatis mapper for pub_channelBind. A count and an offset-and-size page read share one query
 * filter, and the rest look up, insert, update or delete by string id, with deletion also taking a
 * list of ids.
 */
package com.yc.dao.mapper.pub;

import com.yc.dao.entity.pub.pub_channelBind;

import org.apache.ibatis.annotations.Param;

import java.util.List;

public interface pub_channelBindMapper {

    Integer getCountByPage(@Param("query") pub_channelBind query);

    List<pub_channelBind> getByPage(@Param("offset") Integer offset, @Param("size") Integer size, @Param("query") pub_channelBind query);

    pub_channelBind getById(@Param("id") String id);

    void add(@Param("obj") pub_channelBind obj);

    void update(@Param("obj") pub_channelBind obj);

    void delete(@Param("id") String id);

    void deleteList(@Param("ids") List<String> ids);
}
