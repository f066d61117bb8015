/*
 * Product load data for optimization. For a line, it reads products selected by a per-out quantity
 * and one such product's quantity. For a batch, it reads all products, resets them and updates
 * them one product at a time.
 */
package com.yc.dao.mapper.op;

import com.yc.dao.entity.op.op_productLoad;

import org.apache.ibatis.annotations.Param;

import java.util.List;

public interface op_productLoadMapper {

    List<op_productLoad> getPerOutMoreProduct(@Param("lineCode") Integer lineCode, @Param("perOutQty") Integer perOutQty);

    Integer getPerOutMoreProductQty(@Param("lineCode") Integer lineCode, @Param("productCode") String productCode, @Param("perOutQty") Integer perOutQty);

    List<op_productLoad> getProducts(@Param("batchId") String batchId);

    void reset(@Param("batchId") String batchId);

    void update(@Param("batchId") String batchId, @Param("obj") op_productLoad obj);
}
