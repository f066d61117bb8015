/*
 * Bar-chart payload where the yAxisData labels line up by index with the sortData and sortedData
 * counts.
 */
package com.yc.vo.response.ct;

import lombok.Data;

import java.util.List;

@Data
public class cylinderVo {
    private List<Integer> sortData;

    private List<Integer> sortedData;

    private List<String> yAxisData;
}
