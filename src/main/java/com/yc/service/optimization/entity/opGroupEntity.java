/*
 * Aggregates the channel orders of one group into width, quantity, quantity for one sub-line, and
 * quantity-weighted average height. Each of these treats a null or empty order list as zero.
 */
package com.yc.service.optimization.entity;

import com.yc.dao.entity.op.op_orderChannel;
import lombok.Data;

import java.util.List;

@Data
public class opGroupEntity {
    private int groupIndex;
    private List<op_orderChannel> orders;
    private boolean isFull;
    public int getGroupWidth(){
        if(orders==null ||orders.size()==0)
            return 0;
        else
            return orders.stream().mapToInt(x->x.getProductWidth()*x.getChannelQty()).sum();
    }
    public int getGroupQty(){
        if(orders==null ||orders.size()==0)
            return 0;
        return orders.stream().mapToInt(x->x.getChannelQty()).sum();
    }
    public int getSubLineQty(int subLineCode){
        if(orders==null|| orders.size()==0)
            return 0;
        return orders.stream().filter(x->x.getSubLineCode()==subLineCode).mapToInt(x->x.getChannelQty()).sum();
    }
    public int getAvgHeight(){
        if(orders==null ||orders.size()==0)
            return 0;
        int totalHeight=orders.stream().mapToInt(x->x.getProductHeight()*x.getChannelQty()).sum();
        // Multiplying by 1.0 forces floating-point division so that rounding applies. For example,
        // heights 10×1 and 13×1 give 23/2.0 = 11.5, which rounds to 12.
        return (int)Math.round(totalHeight/(getGroupQty()*1.0));
    }
}
