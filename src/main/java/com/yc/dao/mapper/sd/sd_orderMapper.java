/*
 * MyBatis mapper with two list inserts, one for sd_orderMas and one for sd_orderDet rows, each
 * bound under the name list.
 */
package com.yc.dao.mapper.sd;

import com.yc.dao.entity.sd.sd_orderDet;
import com.yc.dao.entity.sd.sd_orderMas;

import org.apache.ibatis.annotations.Param;

import java.util.List;

public interface sd_orderMapper {

    void addList(@Param("list") List<sd_orderMas> list);

    void addDetList(@Param("list") List<sd_orderDet> list);
}
