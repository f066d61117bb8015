/*
 * MyBatis mapper that reads one order date's source data: a count, the tx_orderInfo lines with an
 * Integer count passed beside the date, and the tx_custSequence rows.
 */
package com.yc.dataIo.mapper;

import com.yc.dataIo.entity.tx_custSequence;
import com.yc.dataIo.entity.tx_orderInfo;

import org.apache.ibatis.annotations.Param;

import java.util.List;

public interface tx_orderMapper {

    Integer getCount(@Param("orderDate") String orderDate);

    List<tx_orderInfo> getOrderInfos(@Param("orderDate") String orderDate, @Param("count") Integer count);

    List<tx_custSequence> getCustSequences(@Param("orderDate") String orderDate);
}
