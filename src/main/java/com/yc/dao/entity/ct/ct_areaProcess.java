/*
 * Per-area sorting progress: the total quantity to sort beside the quantity already sorted.
 */
package com.yc.dao.entity.ct;

import lombok.Data;

@Data
public class ct_areaProcess {
    private String areaCode;

    private String areaName;

    private Integer sortQty;

    private Integer sortedQty;
}
