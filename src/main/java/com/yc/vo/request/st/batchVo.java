/*
 * Lombok @Data bean for a batch, with both dates kept as plain strings.
 */
package com.yc.vo.request.st;

import lombok.Data;

@Data
public class batchVo {
    private String batchCode;

    private String id;

    private Integer lineCode;

    private String pickDate;

    private Integer state;

    private String orderDate;//订单日期
}
