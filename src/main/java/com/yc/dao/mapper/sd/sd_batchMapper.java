/*
 * MyBatis mapper over st_batch rows with lookup by id or by order date, line code and batch code,
 * and a page read under one query filter. It also returns the ids to delete for a date and line,
 * and a per-line count.
 */
package com.yc.dao.mapper.sd;

import com.yc.dao.entity.st.st_batch;

import org.apache.ibatis.annotations.Param;

import java.util.List;
import java.util.Map;

public interface sd_batchMapper {

    /**
     * Add and delete take a raw map rather than named parameters.
     */
    void addBatchByPor(Map<String, Object> paramMap);

    void deleteByPro(Map<String, Object> paramMap);

    st_batch getById(@Param("id") String id);

    st_batch getStBatch(@Param("orderDate") String orderDate, @Param("lineCode") Integer lineCode, @Param("batchCode") String batchCode);

    Integer getCountByPage(@Param("query") st_batch query);

    List<st_batch> getByPage(@Param("offset") Integer offset, @Param("size") Integer size, @Param("query") st_batch query);

    List<String> getNeedDeleteIds(@Param("orderDate") String orderDate, @Param("lineCode") Integer lineCode);

    Integer getProCount(@Param("lineCode") Integer lineCode);
}
