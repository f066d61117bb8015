/*
 * MyBatis mapper keyed on a batch id. It reads package orders, inserts lists of package heads and
 * details, and runs two updates, one for customer package numbers and one for path package
 * numbers.
 */
package com.yc.dao.mapper.sd;

import com.yc.dao.entity.sd.sd_packageDet;
import com.yc.dao.entity.sd.sd_packageMas;
import com.yc.dao.entity.sd.sd_packageOrder;

import org.apache.ibatis.annotations.Param;

import java.util.List;

public interface sd_packageMapper {

    List<sd_packageOrder> getPackageOrder(@Param("batchId") String batchId);

    void addMasList(@Param("list") List<sd_packageMas> list);

    void addDetList(@Param("list") List<sd_packageDet> list);

    void updateCustPackageNum(@Param("batchId") String batchId);

    void updatePathPackageNum(@Param("batchId") String batchId);
}
