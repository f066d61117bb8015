/*
 * MyBatis mapper for sorting progress. Overall, per-area and per-path progress are read by batch
 * id. Areas and paths each come in a total form and an already-sorted form. Path efficiency is
 * read either as a list for an order date, line and batch code, or for a single path in a batch.
 * Renaming any @Param name breaks its binding.
 */
package com.yc.dao.mapper.ct;

import com.yc.dao.entity.ct.ct_areaProcess;
import com.yc.dao.entity.ct.ct_pathProcess;
import com.yc.dao.entity.st.st_path;
import com.yc.dao.entity.st.st_sortProcess;

import org.apache.ibatis.annotations.Param;

import java.util.List;

public interface ct_mapper {

    st_sortProcess getSortProcess(@Param("batchId") String batchId);

    List<ct_areaProcess> getAreaProcess(@Param("batchId") String batchId);

    List<ct_areaProcess> getSortedAreaProcess(@Param("batchId") String batchId);

    List<ct_pathProcess> getPathProcess(@Param("batchId") String batchId);

    List<ct_pathProcess> getSortedPathProcess(@Param("batchId") String batchId);

    List<st_path> getPathEfficiency(@Param("orderDate") String orderDate, @Param("lineCode") Integer lineCode, @Param("batchCode") String batchCode);

    st_path getSiPathEfficiency(@Param("batchId") String batchId, @Param("pathCode") String pathCode);
}
