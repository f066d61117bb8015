/*
 * Lombok @Data label/value pair whose value is a String.
 */
package com.yc.vo.response;

import lombok.Data;

@Data
public class selectionVo {
    private String value;

    private String label;
}
