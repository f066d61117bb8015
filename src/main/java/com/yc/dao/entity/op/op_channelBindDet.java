/*
 * One product bound to a channel, with the priority of that binding.
 */
package com.yc.dao.entity.op;

import lombok.Data;

@Data
public class op_channelBindDet {
    private Integer priority;

    private String productCode;
}
