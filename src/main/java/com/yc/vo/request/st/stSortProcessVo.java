/*
 * Lombok @Data bean for a sort-progress upload; CtJobsTest sends sortedQty 60, sortedTime 20 and
 * sortedProcess 60/90F.
 */
package com.yc.vo.request.st;

import lombok.Data;

@Data
public class stSortProcessVo {
    private String batchId;//批次id

    private Integer sortedQty;//已分拣条数

    private Integer sortedTime;//已分拣时长（分钟）

    private Float sortedProcess;//分拣进度

    private Integer avgEfficiency;//平均效率
}
