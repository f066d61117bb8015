/*
 * A product with the channels it is bound to, each with its own priority.
 */
package com.yc.dao.entity.op;

import lombok.Data;

import java.util.List;

@Data
public class op_productBind {
    private List<op_productBindDet> dets;

    private String productCode;
}
