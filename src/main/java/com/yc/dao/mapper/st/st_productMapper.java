/*
 * MyBatis mapper for st_product with a read by batch id plus a count and page read that share one
 * query filter.
 */
package com.yc.dao.mapper.st;

import com.yc.dao.entity.st.st_product;

import org.apache.ibatis.annotations.Param;

import java.util.List;

public interface st_productMapper {

    List<st_product> getStProduct(@Param("batchId") String batchId);

    Integer getCountByPage(@Param("query") st_product query);

    List<st_product> getByPage(@Param("offset") Integer offset, @Param("size") Integer size, @Param("query") st_product query);
}
