/*
 * MyBatis mapper over st_deviceStatisticsRecord in which every method takes the same query type.
 * It has reads for device names, device types and status names, a count and page read, and a
 * detail read.
 */
package com.yc.dao.mapper.st;

import com.yc.dao.entity.st.st_deviceStatisticsRecord;

import org.apache.ibatis.annotations.Param;

import java.util.List;

public interface st_deviceRecordMapper {

    List<st_deviceStatisticsRecord> getDeviceName(@Param("query") st_deviceStatisticsRecord query);

    List<st_deviceStatisticsRecord> getDeviceType(@Param("query") st_deviceStatisticsRecord query);

    List<st_deviceStatisticsRecord> getStatusName(@Param("query") st_deviceStatisticsRecord query);

    Integer getCountByPage(@Param("query") st_deviceStatisticsRecord query);

    List<st_deviceStatisticsRecord> getByPage(@Param("offset") Integer offset, @Param("size") Integer size, @Param("query") st_deviceStatisticsRecord query);

    List<st_deviceStatisticsRecord> getByDetail(@Param("query") st_deviceStatisticsRecord query);
}
