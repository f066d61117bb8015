/*
 * MyBatis mapper for st_custDistribution with an unpaged read. A count and an offset-and-size
 * read, named getCustDistributionCount and getCustDistribution, share one query filter.
 */
package com.yc.dao.mapper.st;

import com.yc.dao.entity.st.st_custDistribution;

import org.apache.ibatis.annotations.Param;

import java.util.List;

public interface st_custMapper {

    List<st_custDistribution> getAll(@Param("query") st_custDistribution query);

    Integer getCustDistributionCount(@Param("query") st_custDistribution query);

    List<st_custDistribution> getCustDistribution(@Param("offset") Integer offset, @Param("size") Integer size, @Param("query") st_custDistribution query);
}
