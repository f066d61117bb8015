/*
 * One channel bound to a product, with the priority of that binding.
 */
package com.yc.dao.entity.op;

import lombok.Data;

@Data
public class op_productBindDet {
    private String channelCode;

    private Integer priority;
}
