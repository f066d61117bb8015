/*
 * MyBatis mapper for pub_product: product types come back as pub_productType, and getNew and
 * findAll take no arguments. The count and page read share one query filter, and lookup, insert,
 * update and delete work by string id.
 */
package com.yc.dao.mapper.pub;

import com.yc.dao.entity.pub.pub_product;
import com.yc.dao.entity.pub.pub_productType;

import org.apache.ibatis.annotations.Param;

import java.util.List;

public interface pub_productMapper {

    List<pub_productType> getType();

    List<pub_product> getNew();

    List<pub_product> findAll();

    Integer getCountByPage(@Param("query") pub_product query);

    List<pub_product> getByPage(@Param("offset") Integer offset, @Param("size") Integer size, @Param("query") pub_product query);

    pub_product getById(@Param("id") String id);

    void add(@Param("obj") pub_product obj);

    void update(@Param("obj") pub_product obj);

    void delete(@Param("id") String id);
}
