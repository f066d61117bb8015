/*
 * Line settings that op_lineMapper.getLine loads for optimization: modes, order and merge limits,
 * package size and layer limits, and a nested list of sub-lines. The fields match pub_line except
 * that lineName and sortModel are absent and subLines is added.
 */
package com.yc.dao.entity.op;

import lombok.Data;

import java.util.List;

@Data
public class op_line {
    private Integer hisDataCount;

    private Integer lineCode;

    private Integer lowMaxWidth;

    private Integer mergeQty;

    private String oneLineCode;

    private Integer oneProModel;

    private Integer opModel;

    private Integer orderMaxQty;

    private Integer packageHDistance;

    private Integer packageMaxHeight;

    private Integer packageMaxLayer;

    private Integer packageMaxWidth;

    private Integer singleOrderModel;

    private Integer singleOrderQty;

    private Integer splitOrderModel;

    private Integer stockModel;

    private List<op_subLine> subLines;

    private String tagOneLineCode;
}
