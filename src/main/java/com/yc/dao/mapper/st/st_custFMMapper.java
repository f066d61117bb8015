/*
 * MyBatis mapper for st_custFMSeq with an unpaged read plus a count and page read, all three
 * taking the same query filter type.
 */
package com.yc.dao.mapper.st;

import com.yc.dao.entity.st.st_custFMSeq;

import org.apache.ibatis.annotations.Param;

import java.util.List;

public interface st_custFMMapper {

    List<st_custFMSeq> getAll(@Param("query") st_custFMSeq query);

    Integer getCountByPage(@Param("query") st_custFMSeq query);

    List<st_custFMSeq> getByPage(@Param("offset") Integer offset, @Param("size") Integer size, @Param("query") st_custFMSeq query);
}
