/*
 * MyBatis mapper for st_channel with a read by batch id and two count-and-page pairs, a plain one
 * and a Mix one, each pair sharing one query filter.
 */
package com.yc.dao.mapper.st;

import com.yc.dao.entity.st.st_channel;

import org.apache.ibatis.annotations.Param;

import java.util.List;

public interface st_channelMapper {

    List<st_channel> getStChannel(@Param("batchId") String batchId);

    Integer getCountByPage(@Param("query") st_channel query);

    List<st_channel> getByPage(@Param("offset") Integer offset, @Param("size") Integer size, @Param("query") st_channel query);

    Integer getMixCountByPage(@Param("query") st_channel query);

    List<st_channel> getMixByPage(@Param("offset") Integer offset, @Param("size") Integer size, @Param("query") st_channel query);
}
