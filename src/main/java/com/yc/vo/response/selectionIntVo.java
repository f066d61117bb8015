/*
 * Lombok @Data label/value pair whose value is an Integer.
 */
package com.yc.vo.response;

import lombok.Data;

@Data
public class selectionIntVo {
    private String label;

    private Integer value;
}
