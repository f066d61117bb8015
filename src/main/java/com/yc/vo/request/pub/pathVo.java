/*
 * Lombok @Data bean for a route: its code, name, owning area and order.
 */
package com.yc.vo.request.pub;

import lombok.Data;

@Data
public class pathVo {
    private String pathCode;    //线路编号

    private String pathName;    //线路名称

    private String areaCode;    //区域编号

    private Integer pathSequence;    //线路顺序
}
