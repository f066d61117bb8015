/*
 * A batch's sorting progress: sorted and total quantities, elapsed time, average efficiency, and
 * the batch's code, order date and line.
 */
package com.yc.dao.entity.ct;

import lombok.Data;

@Data
public class ct_sortProcess {
    private Integer avgEfficiency;

    private Float sortedProcess;

    private Integer sortedQty;

    private Integer sortedTime;

    private String batchCode;

    private Integer lineCode;

    private String orderDate;

    private Integer sortQty;
}
