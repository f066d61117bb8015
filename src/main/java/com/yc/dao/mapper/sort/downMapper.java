/*
 * MyBatis read mapper that gathers one batch's data. getAssignBatch lists sort_batch rows for a
 * line code. Every other method takes one batch id and returns that batch's record, channels,
 * products, customer distribution, paths, order heads and details, tags, or package heads and
 * details.
 */
package com.yc.dao.mapper.sort;

import com.yc.dao.entity.sd.sd_orderDet;
import com.yc.dao.entity.sd.sd_orderMas;
import com.yc.dao.entity.sd.sd_packageDet;
import com.yc.dao.entity.sd.sd_packageMas;
import com.yc.dao.entity.sd.sd_tag;
import com.yc.dao.entity.sort.sort_batch;
import com.yc.dao.entity.st.st_channel;
import com.yc.dao.entity.st.st_custDistribution;
import com.yc.dao.entity.st.st_path;
import com.yc.dao.entity.st.st_product;

import org.apache.ibatis.annotations.Param;

import java.util.List;

public interface downMapper {

    List<sort_batch> getAssignBatch(@Param("lineCode") Integer lineCode);

    sort_batch getBatchData(@Param("batchId") String batchId);

    List<st_channel> getChannelData(@Param("batchId") String batchId);

    List<st_product> getProductData(@Param("batchId") String batchId);

    List<st_custDistribution> getCustData(@Param("batchId") String batchId);

    List<st_path> getPathData(@Param("batchId") String batchId);

    /**
     * Order heads and order details come from separate reads, as do package heads and package
     * details, and each read returns its own list.
     */
    List<sd_orderMas> getOrderMasData(@Param("batchId") String batchId);

    List<sd_orderDet> getOrderDetData(@Param("batchId") String batchId);

    List<sd_tag> getTagData(@Param("batchId") String batchId);

    List<sd_packageMas> getPackageMasData(@Param("batchId") String batchId);

    List<sd_packageDet> getPackageDetData(@Param("batchId") String batchId);
}
