/*
 * Manages a batch's channel state: getChannels loads it, reset and deleteMixDets act on the whole
 * batch, update saves one channel, and addMixDets bulk-inserts mixed-channel rows.
 */
package com.yc.dao.mapper.op;

import com.yc.dao.entity.op.op_channel;
import com.yc.dao.entity.op.op_channelMixDet;

import org.apache.ibatis.annotations.Param;

import java.util.List;

public interface op_channelMapper {

    List<op_channel> getChannels(@Param("batchId") String batchId);

    void reset(@Param("batchId") String batchId);

    void deleteMixDets(@Param("batchId") String batchId);

    void update(@Param("obj") op_channel obj);

    void addMixDets(@Param("list") List<op_channelMixDet> list);
}
