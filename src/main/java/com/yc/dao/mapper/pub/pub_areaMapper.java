/*
 * CRUD and paging for area records keyed by area code. getCountByPage and getByPage take the same
 * pub_area filter, so a page view pairs a total count with a slice. With a size of 10, an offset
 * of 20 returns rows 21 to 30.
 */
package com.yc.dao.mapper.pub;

import com.yc.dao.entity.pub.pub_area;

import org.apache.ibatis.annotations.Param;

import java.util.List;

public interface pub_areaMapper {

    Integer getCountByPage(@Param("query") pub_area query);

    List<pub_area> getByPage(@Param("offset") Integer offset, @Param("size") Integer size, @Param("query") pub_area query);

    pub_area getById(@Param("code") String code);

    void add(@Param("obj") pub_area obj);

    void update(@Param("obj") pub_area obj);

    void delete(@Param("code") String code);

    void deleteList(@Param("codes") List<String> codes);
}
