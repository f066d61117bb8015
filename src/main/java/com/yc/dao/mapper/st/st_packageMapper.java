/*
 * MyBatis mapper for st_package with an unpaged read plus a count and page read, all three taking
 * the same query filter type.
 */
package com.yc.dao.mapper.st;

import com.yc.dao.entity.st.st_package;

import org.apache.ibatis.annotations.Param;

import java.util.List;

public interface st_packageMapper {

    List<st_package> getAll(@Param("query") st_package query);

    Integer getCountByPage(@Param("query") st_package query);

    List<st_package> getByPage(@Param("offset") Integer offset, @Param("size") Integer size, @Param("query") st_package query);
}
