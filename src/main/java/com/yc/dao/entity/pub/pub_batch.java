/*
 * A batch code paired with its display name.
 */
package com.yc.dao.entity.pub;

import lombok.Data;

@Data
public class pub_batch {
    private String batchCode;

    private String batchName;
}
