/*
 * MyBatis mapper with one read, which returns the sd_oneProject rows for a batch id.
 */
package com.yc.dao.mapper.sd;

import com.yc.dao.entity.sd.sd_oneProject;

import org.apache.ibatis.annotations.Param;

import java.util.List;

public interface sd_oneProjectMapper {

    List<sd_oneProject> getOneProjectData(@Param("batchId") String batchId);
}
