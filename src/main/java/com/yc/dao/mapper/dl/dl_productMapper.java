/*
 * Reads downloaded products for an order date and line, either all rows or unique rows. It updates
 * their state by marking products omitted by id, or by product code for hand-sorted or automatic
 * handling. It also adds sorting products of the given types for a line.
 */
package com.yc.dao.mapper.dl;

import com.yc.dao.entity.dl.dl_product;

import org.apache.ibatis.annotations.Param;

import java.util.List;

public interface dl_productMapper {

    List<dl_product> getDlProducts(@Param("orderDate") String orderDate, @Param("lineCode") Integer lineCode);

    List<dl_product> getUniqueDlProducts(@Param("orderDate") String orderDate, @Param("lineCode") Integer lineCode);

    void updateOmitProduct(@Param("ids") List<String> ids);

    void addSortProduct(@Param("lineCode") Integer lineCode, @Param("productTypes") List<Integer> productTypes);

    void updateOmitHandlerProduct(@Param("productCodes") List<String> productCodes);

    void updateOmitAutoProduct(@Param("productCodes") List<String> productCodes);
}
