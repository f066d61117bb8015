/*
 * MyBatis mapper for st_batch with map-parameter add and delete, lookup by id, and a count and
 * page read under one query filter. Per-line reads return an order-date count, the minimum order
 * date, the ids for a date, and the batch codes for a date.
 */
package com.yc.dao.mapper.st;

import com.yc.dao.entity.st.st_batch;

import org.apache.ibatis.annotations.Param;

import java.util.List;
import java.util.Map;

public interface st_batchMapper {

    void addBatchByPor(Map<String, Object> paramMap);

    void deleteByPro(Map<String, Object> paramMap);

    st_batch getById(@Param("id") String id);

    Integer getCountByPage(@Param("query") st_batch query);

    List<st_batch> getByPage(@Param("offset") Integer offset, @Param("size") Integer size, @Param("query") st_batch query);

    Integer getOrderDateCount(@Param("lineCode") Integer lineCode);

    String getMinOrderDate(@Param("lineCode") Integer lineCode);

    List<String> getMinOrderId(@Param("lineCode") Integer lineCode, @Param("orderDate") String orderDate);

    List<st_batch> getBatchCodeSelection(@Param("orderDate") String orderDate, @Param("lineCode") Integer lineCode);
}
