/*
 * MyBatis mapper for st_order with an unpaged read plus a count and page read, all three taking
 * the same query filter type.
 */
package com.yc.dao.mapper.st;

import com.yc.dao.entity.st.st_order;

import org.apache.ibatis.annotations.Param;

import java.util.List;

public interface st_orderMapper {

    List<st_order> getAll(@Param("query") st_order query);

    Integer getCountByPage(@Param("query") st_order query);

    List<st_order> getByPage(@Param("offset") Integer offset, @Param("size") Integer size, @Param("query") st_order query);
}
