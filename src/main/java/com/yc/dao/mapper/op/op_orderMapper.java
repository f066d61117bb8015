/*
 * Order access for optimizing one batch. drawOrder runs with a parameter map. Paths are listed per
 * batch, and customer orders and order-channel lines are read per path or for the whole batch. A
 * batch's order-channel rows are replaced by deleting and then adding.
 */
package com.yc.dao.mapper.op;

import com.yc.dao.entity.op.op_order;
import com.yc.dao.entity.op.op_orderChannel;
import com.yc.dao.entity.op.op_path;

import org.apache.ibatis.annotations.Param;

import java.util.List;
import java.util.Map;

public interface op_orderMapper {

    void drawOrder(Map<String, Object> paramMap);

    List<op_path> getPaths(@Param("batchId") String batchId);

    List<op_order> getCustOrderByPath(@Param("batchId") String batchId, @Param("pathCode") String pathCode);

    List<op_orderChannel> getOrderDetByPath(@Param("batchId") String batchId, @Param("pathCode") String pathCode);

    List<op_orderChannel> getOrderLines(@Param("batchId") String batchId);

    void deleteOrderChannels(@Param("batchId") String batchId);

    void addOrderChannels(@Param("batchId") String batchId, @Param("list") List<op_orderChannel> list);
}
