/*
 * Holds a sub-line code and its maximum cache quantity.
 */
package com.yc.service.optimization.entity;

import lombok.Data;

@Data
public class opSubCacheEntity {
    private Integer subLineCode;
    private int maxCacheQty;
}
