/*
 * MyBatis mapper for pub_channel with reads of channel types and of channels for an Integer line
 * code. A count and page read share one query filter, and lookup, insert, update and delete work
 * by string id.
 */
package com.yc.dao.mapper.pub;

import com.yc.dao.entity.pub.pub_channel;

import org.apache.ibatis.annotations.Param;

import java.util.List;

public interface pub_channelMapper {

    List<pub_channel> getChannelType();

    List<pub_channel> getChannel(@Param("lineCode") Integer lineCode);

    Integer getCountByPage(@Param("query") pub_channel query);

    List<pub_channel> getByPage(@Param("offset") Integer offset, @Param("size") Integer size, @Param("query") pub_channel query);

    pub_channel getById(@Param("id") String id);

    void add(@Param("obj") pub_channel obj);

    void update(@Param("obj") pub_channel obj);

    void delete(@Param("id") String id);
}
