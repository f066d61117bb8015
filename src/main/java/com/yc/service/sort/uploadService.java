/*
 * Declares write-backs from sorting: batch state changes, start and finish of sorting, order sort,
 * print and package times, fault records and sort progress.
 */
package com.yc.service.sort;

import com.yc.vo.request.st.stRecordVo;
import com.yc.vo.request.st.stSortProcessVo;

import common.web.ResponseResult;

public interface uploadService {

    ResponseResult updateState(String batchId,String batchCode,String pickDate,int state);

    ResponseResult beginSort(String batchId);

    /**
     * The implementation settles stock first and passes avgEfficiency and sortTm on to the
     * end-of-sort update.
     */
    ResponseResult finishSort(String batchId,Integer lineCode, Integer avgEfficiency,Integer sortTm);

    /**
     * 上传订单开始拣货时间
     * @param id 订单ID
     * @param sortTm 开始分拣时间
     */
    ResponseResult uploadSortTm(String id,String sortTm);

    /**
     * 上传小票打印时间
     * @param batchId 批次ID
     * @param serialNo 上游单号
     * @param printTm 打印时间
     * @param subLineCodes 分拣线路线
     */
    ResponseResult uploadPrintTm(String batchId,Integer serialNo,String printTm,int[] subLineCodes);

    /**
     * 上传包装时间
     * @param id 订单ID
     * @param sortTm 包装时间
     */
    ResponseResult uploadPackageTm(String id,String sortTm);


    ResponseResult uploadFault(stRecordVo vo);

    ResponseResult uploadSortProcess(stSortProcessVo vo);
}
