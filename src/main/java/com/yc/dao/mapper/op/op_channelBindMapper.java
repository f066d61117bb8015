/*
 * Reads a line's binding data from both sides: channels with their bound products, and products
 * with their bound channels.
 */
package com.yc.dao.mapper.op;

import com.yc.dao.entity.op.op_channelBind;
import com.yc.dao.entity.op.op_productBind;

import org.apache.ibatis.annotations.Param;

import java.util.List;

public interface op_channelBindMapper {

    List<op_channelBind> getChannelBinds(@Param("lineCode") Integer lineCode);

    List<op_productBind> getChannelWmBinds(@Param("lineCode") Integer lineCode);

    List<op_productBind> getProductWmBinds(@Param("lineCode") Integer lineCode);
}
