/*
 * Lombok @Data bean holding an area's code and its name.
 */
package com.yc.vo.request.pub;

import lombok.Data;

@Data
public class areaVo {
    private String areaCode;    //区域编号

    private String areaName;    //区域名称
}
