/*
 * Lombok @Data page payload: a row list of any element type plus an Integer total.
 */
package com.yc.vo.response;

import lombok.Data;

import java.util.List;

@Data
public class tableVo {
    private List<?> data;

    private Integer total;
}
