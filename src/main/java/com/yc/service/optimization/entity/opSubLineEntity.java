/*
 * Describes one sub-line's export number, merge flag, sort sequence and package station, together
 * with the channel orders assigned to it.
 */
package com.yc.service.optimization.entity;

import com.yc.dao.entity.op.op_orderChannel;
import lombok.Data;

import java.util.List;

@Data
public class opSubLineEntity {
    private int subLineCode;
    private int exportNo;
    private int mergeFlag;
    private int sortSequence;
    private int packageStationNo;
    private boolean isFull;
    private List<op_orderChannel> orders;
    public int getQty(){
        if(orders==null ||orders.size()==0)
            return 0;
        // Total of channel units; a null or empty order list gives 0.
        return orders.stream().mapToInt(x->x.getChannelQty()).sum();
    }
}
