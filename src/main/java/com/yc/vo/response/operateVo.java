/*
 * Lombok @Data bean describing one operation entry by icon, label, command and two type values.
 */
package com.yc.vo.response;

import lombok.Data;

@Data
public class operateVo {
    private String icon;

    private String label;

    private String command;

    private Integer operateType;

    private String type;
}
