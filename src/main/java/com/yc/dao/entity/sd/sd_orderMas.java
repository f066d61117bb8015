/*
 * Master row of one sorting order in a batch: customer, path and the sequences for both, sub-line,
 * export and package station, serial and sort numbers, quantities, and merge and finish flags.
 * sd_orderDet rows point back to it through orderMasId.
 */
package com.yc.dao.entity.sd;

import lombok.Data;

@Data
public class sd_orderMas {
    private String id;

    private String batchId;

    private Integer exportNo;

    private Integer mergeFlag;

    private Integer serialNo;

    private Integer sortSequence;

    private Integer subLineCode;

    private Integer subLineQty;

    private Integer totalQty;

    private String batchCode;

    private String custCode;

    private String custName;

    private Integer custSequence;

    private Integer finishFlag;

    private Integer lineCode;

    private String orderCode;

    private String orderDate;

    private Integer packageStationNo;

    private String pathCode;

    private String pathName;

    private Integer pathSequence;
}
