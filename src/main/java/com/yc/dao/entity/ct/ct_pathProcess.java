/*
 * Per-path sorting progress: the total quantity to sort beside the quantity already sorted.
 */
package com.yc.dao.entity.ct;

import lombok.Data;

@Data
public class ct_pathProcess {
    private String pathCode;

    private String pathName;

    private Integer sortQty;

    private Integer sortedQty;
}
