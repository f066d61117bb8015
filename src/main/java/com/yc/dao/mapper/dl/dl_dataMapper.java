/*
 * MyBatis mapper for downloaded data: clears and bulk-inserts order info and customer sequences,
 * and runs downData.
 */
package com.yc.dao.mapper.dl;

import com.yc.dataIo.entity.tx_custSequence;
import com.yc.dataIo.entity.tx_orderInfo;

import org.apache.ibatis.annotations.Param;

import java.util.List;
import java.util.Map;

public interface dl_dataMapper {

    void deleteOrderInfo();

    void addOrderInfo(@Param("list") List<tx_orderInfo> list);

    void deleteCustSequence();

    void addCustSequence(@Param("list") List<tx_custSequence> list);

    void downData(Map<String, Object> paramMap);
}
