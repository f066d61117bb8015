/*
 * Batch lookups: a count for an order date, line and batch code; getProCount's count for a line;
 * and the batch id held for a line.
 */
package com.yc.dao.mapper.op;

import com.yc.dao.entity.op.op_batch;

import org.apache.ibatis.annotations.Param;

public interface op_batchMapper {

    Integer getBatchCount(@Param("orderDate") String orderDate, @Param("lineCode") Integer lineCode, @Param("batchCode") String batchCode);

    Integer getProCount(@Param("lineCode") Integer lineCode);

    op_batch getByLine(@Param("lineCode") Integer lineCode);
}
