/*
 * Picks one sub-line out of a list, either by exact code or by type: type 1 is treated as normal
 * and any other type as abnormal. The code lookup returns null when nothing matches. The two
 * type-based selectors call get() on an empty result, so they throw NoSuchElementException
 * instead.
 */
package com.yc.service.optimization.helper;

import com.yc.dao.entity.op.op_subLine;

import java.util.Comparator;
import java.util.List;
import java.util.Optional;

/**
 * 分流道帮助类
 */
public class distributeSubLineHelper {
    /**
     * 根据子来流道编号查询子流道
     * @param subLines 所有子流道
     * @param subLineCode 子流道编号
     * @return 子流道
     */
    public op_subLine getSubLineByCode(List<op_subLine> subLines,Integer subLineCode) {
        Optional<op_subLine> optional =subLines.stream().filter(p ->p.getSubLineCode().equals(subLineCode)).findFirst();
        if (optional.isPresent()) return optional.get();
        return null;
    }
    /**
     * 获取异形子来流道
     * @param opSubLines 生成实例调度的子来流道
     * @param subLineCodes 可选的子流道编号
     */
    public op_subLine getAbnorSubLine(List<op_subLine> opSubLines,List<Integer>subLineCodes) {
        // Keeps only non-type-1 sub-lines whose code is in the allowed list, then takes the lowest
        // package station number, with ties going to the lowest quantity; sorting the stream
        // leaves the caller's list untouched.
        op_subLine subline = opSubLines.stream().filter(
                s -> (!(s.getSubLineType().equals(1))
                        &&subLineCodes.contains(s.getSubLineCode())))
                .sorted(Comparator.comparingInt(op_subLine::getPackageStationNo)
                        .thenComparing(op_subLine::getQty))
                        .findFirst().get();
        return subline;
    }
    /**
     * 获取正常子来流道
     * @param opSubLines 生成实例调度的子来流道
     */
    public op_subLine getNormalSubLine(List<op_subLine> opSubLines){
        // Among type-1 sub-lines the smallest quantity wins, and a tie on quantity goes to the
        // smaller sub-line code.
        op_subLine subline = opSubLines.stream().filter(
                s->s.getSubLineType().equals(1)).sorted(Comparator.comparingInt(op_subLine::getQty)
                .thenComparing(op_subLine::getSubLineCode)).findFirst().get();
        return subline;
    }

}
