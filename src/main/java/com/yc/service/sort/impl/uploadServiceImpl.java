/*
 * Writes the sorting client's progress reports to storage through uploadMapper; finishSort first
 * settles stock through settleStockService. Batch state, start and finish calls answer with a
 * fixed success message. The per-order time uploads, fault records and progress records answer
 * with an empty success. Every method catches any exception and returns a failure carrying its
 * message.
 */
package com.yc.service.sort.impl;

import com.yc.dao.entity.sd.sd_record;
import com.yc.dao.entity.st.st_sortProcess;
import com.yc.dao.mapper.sort.uploadMapper;
import com.yc.service.optimization.settleStockService;
import com.yc.service.sort.uploadService;
import com.yc.vo.request.st.stRecordVo;
import com.yc.vo.request.st.stSortProcessVo;

import common.tool.commonUtils;
import common.web.ResponseResult;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

@Service
public class uploadServiceImpl implements uploadService {

    @Resource
    private uploadMapper mapper;

    @Resource
    private settleStockService stockService;

    @Override
    public ResponseResult updateState(String batchId, String batchCode,String pickDate, int state) {
        try {
            mapper.updateState(batchId,batchCode,pickDate,state);
            return ResponseResult.success("调度任务成功！",null);
        }catch (Exception ex){
            return  ResponseResult.fail("更新分拣状态信息异常，原因："+ex.getMessage());
        }
    }

    @Override
    public ResponseResult beginSort(String batchId) {
        try {
            mapper.updateBeginSort(batchId);
            return ResponseResult.success("调度任务成功！",null);
        }catch (Exception ex){
            return  ResponseResult.fail("上传开始分拣信息异常，原因："+ex.getMessage());
        }
    }

    @Override
    public ResponseResult finishSort(String batchId,Integer lineCode,Integer avgEfficiency,Integer sortTm) {
        try {
            // Stock is settled first, and the batch end is written only when settlement returns
            // code 200. Any other result is returned to the caller unchanged, so a failed
            // settlement leaves the end-of-sort update unwritten.
            ResponseResult result=stockService.settleStock(batchId, lineCode);
            if(result.getCode().equals(200)) {
                // When called from the batch service, both values are 0, so the end record then
                // carries zero efficiency and zero time.
                mapper.updateEndSort(batchId, avgEfficiency, sortTm);
            }

            if(!result.getCode().equals(200)){
                return result;
            }
            return ResponseResult.success("调度任务成功！",null);
        }catch (Exception ex){
            return  ResponseResult.fail("上传完成分拣信息异常，原因："+ex.getMessage());
        }
    }

    @Override
    public ResponseResult uploadSortTm(String id,String sortTm) {
        try{
            mapper.updateSortTm(id,sortTm);
            return  ResponseResult.success();
        }catch (Exception ex){
            return  ResponseResult.fail("上传订单下单时间异常，原因："+ex.getMessage());
        }
    }

    @Override
    public ResponseResult uploadPrintTm(String batchId, Integer serialNo, String printTm, int[] subLineCodes) {
        try{
            // The int array is boxed into a List<Integer> sized to its length for the mapper. An
            // empty array yields an empty list, and a null array throws here and ends in a failure
            // result.
            List<Integer> subLines=new ArrayList<>(subLineCodes.length);
            for(Integer subLineCode:subLineCodes){
                subLines.add(subLineCode);
            }
            mapper.updatePrintTm(batchId,serialNo,printTm,subLines);
            return  ResponseResult.success();
        }catch (Exception ex){
            return  ResponseResult.fail("上传订单下单时间异常，原因："+ex.getMessage());
        }
    }

    @Override
    public ResponseResult uploadPackageTm(String id, String sortTm) {
        try {
            mapper.updatePackageTm(id,sortTm);
            return  ResponseResult.success();
        }catch (Exception ex){
            return  ResponseResult.fail("上传订单包装时间异常，原因："+ex.getMessage());
        }
    }

    @Override
    public ResponseResult uploadFault(stRecordVo vo) {
        try {
            sd_record target=new sd_record();
            // Properties with matching names and types are copied from the VO into the sd_record
            // before the insert; all others stay at their defaults.
            BeanUtils.copyProperties(vo,target);
            mapper.addRecord(target);
            return ResponseResult.success();
        }catch (Exception ex){
            return ResponseResult.fail("上传设备告警信息异常，原因："+ex.getMessage());
        }
    }

    @Override
    public ResponseResult uploadSortProcess(stSortProcessVo vo) {
        try {
            st_sortProcess target=new st_sortProcess();
            BeanUtils.copyProperties(vo,target);
            // The progress row gets a fresh ID from commonUtils.getId32 after the copy, so any id
            // carried on the VO is replaced.
            target.setId(commonUtils.getId32());
            mapper.addSortProcess(target);
            return ResponseResult.success();
        }catch (Exception ex){
            return ResponseResult.fail("上传分拣进度信息异常，原因："+ex.getMessage());
        }
    }
}
