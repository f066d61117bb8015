/*
 * Holds only a batch id, as op_batchMapper.getByLine returns it for a line.
 */
package com.yc.dao.entity.op;

import lombok.Data;

@Data
public class op_batch {
    private String id;
}
