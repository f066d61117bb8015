/*
 * Loads one line's optimization settings by line code.
 */
package com.yc.dao.mapper.op;

import com.yc.dao.entity.op.op_line;

import org.apache.ibatis.annotations.Param;

public interface op_lineMapper {

    op_line getLine(@Param("lineCode") Integer lineCode);
}
