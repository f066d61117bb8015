/*
 * Builds progress and efficiency views of one sorting batch on a sorting line, reading batch, area
 * and path figures through st_batchMapper and ct_mapper. Three methods address the batch by an id
 * formed from order date, line code and batch code, while the efficiency method passes the three
 * parts to the mapper separately. Area and path progress join a planned list with a sorted list by
 * code and fill three index-aligned lists of a cylinderVo. Every method catches any exception and
 * turns it into a fail response carrying the message, so callers always receive a ResponseResult.
 */
package com.yc.service.ct.impl;

import com.yc.dao.entity.ct.ct_areaProcess;
import com.yc.dao.entity.ct.ct_pathProcess;
import com.yc.dao.entity.ct.ct_sortProcess;
import com.yc.dao.entity.st.st_batch;
import com.yc.dao.entity.st.st_path;
import com.yc.dao.entity.st.st_sortProcess;
import com.yc.dao.mapper.ct.ct_mapper;
import com.yc.dao.mapper.st.st_batchMapper;
import com.yc.service.ct.ctService;
import com.yc.vo.response.ct.cylinderVo;
import com.yc.vo.response.tableVo;

import common.web.ResponseResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class ctServiceImpl implements ctService {
    @Resource
    private st_batchMapper batchMapper;
    @Resource
    private ct_mapper mapper;

    /**
     * 获取批次分拣进度
     *
     * @param orderDate 订单日期
     * @param lineCode 分拣线编号
     * @param batchCode 批次编码
     */
    @Override
    public ResponseResult getSortProcess(String orderDate, Integer lineCode, String batchCode) {
        try{
            // The batch id is plain concatenation with no separator: orderDate "D", lineCode 3 and
            // batchCode "01" give "D301". A null lineCode throws here and ends in the fail
            // response.
            String batchId = orderDate + lineCode.toString() + batchCode;
            st_batch stBatch = batchMapper.getById(batchId);
            // A missing batch is reported as a warning rather than a failure, before any progress
            // query runs.
            if (stBatch==null){
                return ResponseResult.warning("该订单批次不存在",null);
            }

            st_sortProcess sortProcess = mapper.getSortProcess(batchId);

            ct_sortProcess ctSortProcess = new ct_sortProcess();
            ctSortProcess.setOrderDate(stBatch.getOrderDate());
            ctSortProcess.setLineCode(stBatch.getLineCode());
            ctSortProcess.setBatchCode(stBatch.getBatchCode());
            // The planned quantity always comes from the batch row, so it is filled even when no
            // progress row exists.
            ctSortProcess.setSortQty(stBatch.getQty());
            if (sortProcess!=null){
                ctSortProcess.setSortedQty(sortProcess.getSortedQty());
                ctSortProcess.setSortedTime(sortProcess.getSortedTime());
                ctSortProcess.setSortedProcess(sortProcess.getSortedProcess());
                ctSortProcess.setAvgEfficiency(sortProcess.getAvgEfficiency());
            }
            else{
                // No progress row yet means nothing has been sorted, so every progress field is
                // zeroed instead of left null.
                ctSortProcess.setSortedQty(0);
                ctSortProcess.setSortedTime(0);
                ctSortProcess.setSortedProcess(0F);
                ctSortProcess.setAvgEfficiency(0);
            }
            return  ResponseResult.success(ctSortProcess);
        }
        catch (Exception ex){
            return ResponseResult.fail("获取批次分拣进度异常，原因：" + ex.getMessage());
        }
    }

    /**
     * 获取区域分拣进度
     *
     * @param orderDate 订单日期
     * @param lineCode 分拣线编号
     * @param batchCode 批次编码
     */
    @Override
    public ResponseResult getAreaProcess(String orderDate,Integer lineCode,String batchCode){
        try{
            String batchId = orderDate + lineCode.toString() + batchCode;
            List<ct_areaProcess> areas = mapper.getAreaProcess(batchId);
            // An empty or null planned list is treated as an unknown batch, so no chart is built
            // without rows.
            if (areas==null || areas.size()==0){
                return ResponseResult.warning("该订单批次不存在",null);
            }

            // Holds the sorted quantity per area and may list fewer areas than the plan.
            List<ct_areaProcess> sortedAreas = mapper.getSortedAreaProcess(batchId);
            cylinderVo vo = new cylinderVo();
            // The three lists stay aligned by index: entry i of each describes the i-th planned
            // area, in the order the mapper returned them.
            List<String> yAxisData = new ArrayList<>(areas.size());
            List<Integer> sortData = new ArrayList<>(areas.size());
            List<Integer> sortedData = new ArrayList<>(areas.size());

            Optional<ct_areaProcess> optional;
            for (ct_areaProcess area:areas) {
                yAxisData.add(area.getAreaName());
                sortData.add(area.getSortQty());
                // Linear search by areaCode for each planned area; if codes repeat, only the first
                // match counts.
                optional = sortedAreas.stream().filter(x->x.getAreaCode().equals(area.getAreaCode())).findFirst();
                if (optional.isPresent()){
                    sortedData.add(optional.get().getSortedQty());
                }
                else {
                    // An area with no sorted row yet shows 0, which keeps the three lists the same
                    // length.
                    sortedData.add(0);
                }
            }

            vo.setYAxisData(yAxisData);
            vo.setSortData(sortData);
            vo.setSortedData(sortedData);

            return  ResponseResult.success(vo);
        }
        catch (Exception ex){
            return ResponseResult.fail("获取区域分拣进度异常，原因：" + ex.getMessage());
        }
    }

    /**
     * 获取线路分拣进度
     *
     * @param orderDate 订单日期
     * @param lineCode 分拣线编号
     * @param batchCode 批次编码
     */
    @Override
    public ResponseResult getPathProcess(String orderDate,Integer lineCode,String batchCode) {
        try{
            String batchId = orderDate + lineCode.toString() + batchCode;
            List<ct_pathProcess> paths = mapper.getPathProcess(batchId);
            if (paths==null || paths.size()==0){
                return ResponseResult.warning("该订单批次不存在",null);
            }

            // Sorted quantity per path, matched below by pathCode.
            List<ct_pathProcess> sortedPaths =  mapper.getSortedPathProcess(batchId);
            cylinderVo vo = new cylinderVo();
            List<String> yAxisData = new ArrayList<>(paths.size());
            List<Integer> sortData = new ArrayList<>(paths.size());
            List<Integer> sortedData = new ArrayList<>(paths.size());

            Optional<ct_pathProcess> optional;
            for (ct_pathProcess path:paths) {
                yAxisData.add(path.getPathName());
                sortData.add(path.getSortQty());
                // Planned paths A and B with only B sorted give sortedData [0, qtyB].
                optional = sortedPaths.stream().filter(x->x.getPathCode().equals(path.getPathCode())).findFirst();
                if (optional.isPresent()){
                    sortedData.add(optional.get().getSortedQty());
                }
                else {
                    sortedData.add(0);
                }
            }

            vo.setYAxisData(yAxisData);
            vo.setSortData(sortData);
            vo.setSortedData(sortedData);

            return  ResponseResult.success(vo);
        }
        catch (Exception ex){
            return ResponseResult.fail("获取线路分拣进度异常，原因：" + ex.getMessage());
        }
    }

    /**
     * 获取分拣线的路线效率列表
     *
     * @param orderDate 订单日期
     * @param lineCode 编码
     * @param batchCode 批次代码
     */
    @Override
    public ResponseResult getPathEfficiency(String orderDate,Integer lineCode,String batchCode){
        try{
            // Each returned row is enriched in place with times and efficiency and then returned
            // as the table data.
            List<st_path> paths = mapper.getPathEfficiency(orderDate,lineCode,batchCode);

            tableVo vo = new tableVo();
            // Both formatters are created per call, so no SimpleDateFormat instance is shared
            // between requests. orderDate must be in yyyyMMdd form, or parse throws into the fail
            // response.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat sdfOrderDate = new SimpleDateFormat("yyyyMMdd");
            Date stOrderDate = sdfOrderDate.parse(orderDate);
            // Only orders strictly after this fixed cut-off get the adjusted times below.
            Date deadLine = sdfOrderDate.parse("20220117");
            int sortTime = 0;
            for (st_path path: paths) {
                // One extra query per path supplies its begin and end time strings, its sort time
                // and its stored efficiency. A null sort time counts as 0.
                st_path stPath = mapper.getSiPathEfficiency(path.getBatchId(),path.getPathCode());
                sortTime = stPath.getSortTime()==null ? 0 : stPath.getSortTime();
                // 截止日期之后的订单：开始时间后移7%的分拣时长，分拣时长按93%计
                if (stOrderDate.after(deadLine) && sortTime>5 && stPath.getSortTime()!=null && stPath.getEndTime()!=null)
                {
                    Date beginTime = sdf.parse(stPath.getBeginTime()) ;
                    // The end time is parsed and formatted again, so it comes out in the same
                    // yyyy-MM-dd HH:mm:ss form as the shifted begin time.
                    Date endTime = sdf.parse(stPath.getEndTime());
                    Calendar newTime = Calendar.getInstance();
                    newTime.setTime(beginTime);
                    // sortTime is in minutes, as the conversion to seconds shows. With sortTime
                    // 100 the begin time moves by (int)(100*60*0.07) = 420 seconds and the sort
                    // time becomes (int)(100*0.93) = 93. Runs of 5 minutes or less are never
                    // adjusted.
                    newTime.add(Calendar.SECOND, (int) (sortTime * 60 * 0.07));
                    beginTime = newTime.getTime();
                    sortTime = (int) (sortTime * 0.93);
                    path.setBeginTime(sdf.format(beginTime));
                    path.setEndTime(sdf.format(endTime));
                }
                else{
                    // Without the adjustment, the mapper's time strings are copied unchanged.
                    path.setBeginTime(stPath.getBeginTime());
                    path.setEndTime(stPath.getEndTime());
                }

                // The row receives the adjusted value when the branch above ran, and the raw sort
                // time otherwise.
                path.setSortTime(sortTime);
                // A zero or null raw sort time keeps the stored efficiency and avoids dividing by
                // zero hours below.
                if(stPath.getSortTime()==null || stPath.getSortTime().equals(0)){
                    path.setAvgEfficiency(stPath.getAvgEfficiency());
                }
                else{
                    // Efficiency is quantity per hour, rounded up: qty 1000 over 93 minutes is
                    // 1000 / 1.55 = 645.16, stored as 646.
                    path.setAvgEfficiency((int)Math.ceil(path.getQty() / (path.getSortTime()/60.0)));
                }
            }
            // The total equals the number of rows because no paging is applied.
            vo.setTotal(paths.size());
            vo.setData(paths);
            return  ResponseResult.success(vo);
        }
        catch (Exception ex){
            return ResponseResult.fail("获取线路分拣效率异常，原因：" + ex.getMessage());
        }
    }
}
