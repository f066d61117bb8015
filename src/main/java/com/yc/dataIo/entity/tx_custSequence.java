/*
 * Lombok @Data holder for a customer's sequence number on a route and order date, returned in
 * lists by tx_orderMapper.getCustSequences.
 */
package com.yc.dataIo.entity;

import lombok.Data;

@Data
public class tx_custSequence {
    private String orderDate;       //订单日期

    private String custCode;        //客户编号

    private String custName;        //客户名称

    private String pathCode;        //线路编号

    private Integer custSequence;   //客户顺序
}
