/*
 * MyBatis mapper that inserts a list of tx_data rows and has a delete that takes no parameters.
 */
package com.yc.dao.mapper.tx;

import com.yc.dao.entity.tx.tx_data;

import org.apache.ibatis.annotations.Param;

import java.util.List;

public interface tx_dataMapper {

    void addList(@Param("list") List<tx_data> list);

    void delete();
}
