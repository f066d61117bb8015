/*
 * One customer order on a path, with its delivery sequence and quantity.
 */
package com.yc.dao.entity.op;

import lombok.Data;

@Data
public class op_order {
    private Integer custSequence;

    private Integer qty;

    private String orderCode;
}
