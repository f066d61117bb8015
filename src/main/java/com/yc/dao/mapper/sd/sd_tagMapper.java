/*
 * MyBatis mapper that reads the sd_tag rows for a batch id and inserts a list of them.
 */
package com.yc.dao.mapper.sd;

import com.yc.dao.entity.sd.sd_tag;

import org.apache.ibatis.annotations.Param;

import java.util.List;

public interface sd_tagMapper {

    List<sd_tag> getTagMas(@Param("batchId") String batchId);

    void addTags(@Param("list") List<sd_tag> list);
}
