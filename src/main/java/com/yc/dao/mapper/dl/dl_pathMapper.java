/*
 * Reads downloaded paths for an order date and line, either all rows or unique rows, and marks the
 * paths with the given ids as selected for a line.
 */
package com.yc.dao.mapper.dl;

import com.yc.dao.entity.dl.dl_path;

import org.apache.ibatis.annotations.Param;

import java.util.List;

public interface dl_pathMapper {

    List<dl_path> getDlPaths(@Param("orderDate") String orderDate, @Param("lineCode") Integer lineCode);

    List<dl_path> getUniqueDlPaths(@Param("orderDate") String orderDate, @Param("lineCode") Integer lineCode);

    void updateSelectedPath(@Param("lineCode") Integer lineCode, @Param("ids") List<String> ids);
}
