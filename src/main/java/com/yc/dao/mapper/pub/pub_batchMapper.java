/*
 * MyBatis mapper with two parameterless reads, one for all pub_batch rows and one for the
 * pub_sortModel list.
 */
package com.yc.dao.mapper.pub;

import com.yc.dao.entity.pub.pub_batch;
import com.yc.dao.entity.pub.pub_sortModel;

import org.apache.ibatis.annotations.Param;

import java.util.List;

public interface pub_batchMapper {

    List<pub_batch> getAll();

    List<pub_sortModel> getSortModel();
}
