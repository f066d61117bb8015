/*
 * Report filter bound as "query" in reportMapper: order date, line and batch code.
 */
package com.yc.dao.entity.ireport;

import lombok.Data;

@Data
public class reportQuery {
    private String orderDate;//订单日期

    private Integer lineCode;//分拣线编号

    private String batchCode;//批次编码
}
