/*
 * A channel with the products bound to it, each with its own priority.
 */
package com.yc.dao.entity.op;

import lombok.Data;

import java.util.List;

@Data
public class op_channelBind {
    private String channelCode;

    private List<op_channelBindDet> dets;
}
