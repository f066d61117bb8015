/*
 * Per-path statistics in a batch: path, area and sequence, quantity, customer and package counts,
 * begin and end times, sorting duration and average efficiency. ct_mapper returns these either as
 * a list for a date, line and batch code, or for a single path in a batch.
 */
package com.yc.dao.entity.st;

import lombok.Data;

@Data
public class st_path {
    private Integer avgEfficiency;

    private String batchId;

    private String beginTime;

    private String endTime;

    private String pathCode;

    private Integer qty;

    private Integer sortTime;

    private String orderDate;//订单日期

    private Integer lineCode;//分拣线编号

    private String batchCode;//批次编码

    private String pathName;//线路名称

    private Integer pathSequence;//线路顺序

    private String areaCode;//区域编号

    private String areaName;//区域名称

    private Integer custNum;//客户数

    private Integer packageNum;//包数
}
