/*
 * Groups package orders for one station and derives their total quantity, total width and height.
 * plaintSortInt defaults to 2, so a group is not plaint until it is set to 1.
 */
package com.yc.service.optimization.entity;

import com.yc.dao.entity.sd.sd_packageOrder;
import lombok.Data;

import java.util.List;
import java.util.OptionalInt;

@Data
public class packProductGroup {
    private Integer groupInt;
    private int plaintSortInt=2;
    private int packageStationNo;
    private List<sd_packageOrder> orders;
    public boolean isPlaint(){
        return plaintSortInt==1;
    }
    public int getProductQty(){
        if(orders==null ||orders.size()==0)
            return 0;
        return orders.stream().mapToInt(x->x.getQty()).sum();
    }
    public int getGroupWidth(){
        if(orders==null ||orders.size()==0)
            return 0;
        return orders.stream().mapToInt(x->x.getProductWidth()*x.getQty()).sum();
    }
    public int getGroupHeight(){
        if(orders==null ||orders.size()==0)
            return 0;
        // Height is the tallest product rather than a sum, and lowPackProduct adds these per-group
        // heights. For example, heights 8 and 12 give 12.
        OptionalInt optional=orders.stream().mapToInt(x->x.getProductHeight()).max();
        return optional.isPresent()?optional.getAsInt():0;
    }
}
