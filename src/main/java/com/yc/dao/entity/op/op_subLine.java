/*
 * One sub-line of an op_line: export, package station, cache limit, sort sequence, type and
 * quantity.
 */
package com.yc.dao.entity.op;

import lombok.Data;

@Data
public class op_subLine {
    private Integer exportNo;

    private Integer maxCacheNum;

    private Integer packageStationNo;

    private Integer qty;

    private Integer sortSequence;

    private Integer subLineCode;

    private Integer subLineType;
}
