/*
 * One flattened order row: order, batch and dates; the customer with license, address, manager and
 * sequence; the path with its sequence; and the product with units per case and quantity. Trade
 * and retail prices are kept as strings, and col1 and col18 keep those names.
 */
package com.yc.dao.entity.tx;

import lombok.Data;

@Data
public class tx_data {
    private String address;

    private String batchCode;

    private Integer col1;

    private String col18;

    private String custCode;

    private String custName;

    private Integer custSequence;

    private Integer jqty;

    private String licenseCode;

    private String manager;

    private String managerseq;

    private String orderCode;

    private String orderDate;

    private String pathCode;

    private String pathName;

    private Integer pathSequence;

    private String pickDate;

    private String productCode;

    private String productName;

    private Integer qty;

    private String retailPrice;

    private String tradePrice;
}
