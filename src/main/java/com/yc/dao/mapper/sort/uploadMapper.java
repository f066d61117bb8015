/*
 * MyBatis write mapper. Updates keyed on a batch id set state, sort start, sort end and print
 * times, updates keyed on a row id set sort or package times, and two inserts add an sd_record and
 * an st_sortProcess.
 */
package com.yc.dao.mapper.sort;

import com.yc.dao.entity.sd.sd_record;
import com.yc.dao.entity.st.st_sortProcess;

import org.apache.ibatis.annotations.Param;

import java.util.List;

public interface uploadMapper {

    void updateState(@Param("batchId") String batchId, @Param("batchCode") String batchCode, @Param("pickDate") String pickDate, @Param("state") Integer state);

    void updateBeginSort(@Param("batchId") String batchId);

    /**
     * sortTm is an Integer here but a String in updateSortTm.
     */
    void updateEndSort(@Param("batchId") String batchId, @Param("avgEfficiency") Integer avgEfficiency, @Param("sortTm") Integer sortTm);

    void updateSortTm(@Param("id") String id, @Param("sortTm") String sortTm);

    void updatePrintTm(@Param("batchId") String batchId, @Param("serialNo") Integer serialNo, @Param("printTm") String printTm, @Param("subLines") List<Integer> subLines);

    void updatePackageTm(@Param("id") String id, @Param("packageTm") String packageTm);

    void addRecord(@Param("obj") sd_record obj);

    void addSortProcess(@Param("obj") st_sortProcess obj);
}
