/*
 * Describes a pack built from product groups. Its quantity and height are sums over the groups,
 * and each group counts as one layer.
 */
package com.yc.service.optimization.entity;

import lombok.Data;

import java.util.List;

@Data
public class lowPackProduct {
    private int serialNo;
    List<packProductGroup> groups;
    public int getPackQty(){
        return groups.stream().mapToInt(x->x.getProductQty()).sum();
    }
    public int getPackHeight(){
        return groups.stream().mapToInt(x->x.getGroupHeight()).sum();
    }
    public int getPackLayerNum(){
        return groups.size();
    }
}
