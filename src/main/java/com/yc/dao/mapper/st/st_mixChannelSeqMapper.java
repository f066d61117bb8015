/*
 * MyBatis mapper with a count and an offset-and-size page read of st_mixChannelSeq rows that share
 * one query filter.
 */
package com.yc.dao.mapper.st;

import com.yc.dao.entity.st.st_mixChannelSeq;

import org.apache.ibatis.annotations.Param;

import java.util.List;

public interface st_mixChannelSeqMapper {

    Integer getCountByPage(@Param("query") st_mixChannelSeq query);

    List<st_mixChannelSeq> getByPage(@Param("offset") Integer offset, @Param("size") Integer size, @Param("query") st_mixChannelSeq query);
}
