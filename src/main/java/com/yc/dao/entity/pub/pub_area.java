/*
 * Area master record, also used as the query filter for pub_areaMapper paging.
 */
package com.yc.dao.entity.pub;

import lombok.Data;

@Data
public class pub_area {
    private String areaCode;    //区域编号

    private String areaName;    //区域名称
}
