/*
 * Lombok @Data bean for a sub-line of a sort line. Its Integer fields stay null when unset, so
 * callers must check them before unboxing.
 */
package com.yc.vo.request.pub;

import lombok.Data;

@Data
public class subLineVo {
    private Integer id;

    private Integer lineCode;    //分拣线编号

    private Integer subLineCode;    //分线编号

    private String subLineName;    //分线名称

    private Integer subLineType;    //分线类型

    private Integer exportNo;    //出口号

    private Integer maxCacheNum;    //最大缓存数

    private Integer packageStationNo;    //包装机号

    private Integer sortSequence;    //分拣顺序
}
