/*
 * A path code with its sequence, listed per batch by op_orderMapper.getPaths.
 */
package com.yc.dao.entity.op;

import lombok.Data;

@Data
public class op_path {
    private String pathCode;

    private Integer pathSequence;
}
