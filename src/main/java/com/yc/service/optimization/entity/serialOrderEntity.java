/*
 * Collects the sub-lines of one serial number, sums their quantities and looks up a sub-line's
 * package station.
 */
package com.yc.service.optimization.entity;

import lombok.Data;

import java.util.List;
import java.util.Optional;

@Data
public class serialOrderEntity {
    private int serialNo;
    private List<opSubLineEntity> subLines;
    public int getQty(){
        if(subLines==null ||subLines.size()==0)
            return 0;
        return subLines.stream().mapToInt(x->x.getQty()).sum();
    }
    public int getSubPackageStation(int subLineCode){
        if(subLines==null ||subLines.size()==0)
            return 0;
        // The first match wins if codes repeat. No match, or no sub-lines, returns 0, which cannot
        // be told apart from a real station 0.
        Optional<opSubLineEntity> optional=subLines.stream().filter(x->x.getSubLineCode()==subLineCode).findFirst();
        if(optional.isPresent())
            return optional.get().getPackageStationNo();
        return 0;
    }
}
