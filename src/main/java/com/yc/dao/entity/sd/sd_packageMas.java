/*
 * Master row of one package in a batch: package number, station, export, quantity, sequence, merge
 * and finish flags, and the path it serves with that path's sequence.
 */
package com.yc.dao.entity.sd;

import lombok.Data;

@Data
public class sd_packageMas {
    private String id;

    private Integer packageNo;

    private Integer qty;

    private Integer station;

    private Integer mergeFlag;

    private Integer sequence;

    private String batchCode;

    private String batchId;

    private Integer exportNo;

    private Integer finishFlag;

    private Integer lineCode;

    private String orderDate;

    private String pathCode;

    private String pathName;

    private Integer pathSequence;
}
