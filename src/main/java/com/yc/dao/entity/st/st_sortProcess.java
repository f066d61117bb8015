/*
 * A batch's sorting progress, as ct_mapper.getSortProcess returns it: sorted quantity, progress
 * value, elapsed time and average efficiency.
 */
package com.yc.dao.entity.st;

import lombok.Data;

@Data
public class st_sortProcess {
    private Integer avgEfficiency;

    private Float sortedProcess;

    private Integer sortedQty;

    private Integer sortedTime;

    private String id;

    private String batchId;//批次id
}
