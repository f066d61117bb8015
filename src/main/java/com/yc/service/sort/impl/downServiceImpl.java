/*
 * Serves the download side of sorting by passing each request straight to downMapper and wrapping
 * the result in a ResponseResult. A client first calls getBatchId with its line code to learn the
 * line's batches. It then fetches each data set (batch, channels, products, customers, paths,
 * orders, tags, packages) by batch ID. Every method catches any exception and returns a failure
 * whose message names the data set and includes the exception text, so no exception escapes.
 */
package com.yc.service.sort.impl;

import com.yc.dao.entity.sort.sort_batch;
import com.yc.dao.mapper.sort.downMapper;
import com.yc.service.sort.downService;

import common.web.ResponseResult;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class downServiceImpl implements downService {

    @Resource
    private downMapper mapper;

    @Override
    public ResponseResult getBatchId(Integer lineCode) {
        try {
            // An empty list is reported as a failure stating that no batch is in the production
            // state, so a success from this method always carries at least one batch.
            List<sort_batch> proBatch=mapper.getAssignBatch(lineCode);
            if(proBatch.size()==0){
                return ResponseResult.fail("当前没有调度为“生产”状态的批次任务数据！");
            }
            return ResponseResult.success(proBatch);
        }catch (Exception ex){
            return ResponseResult.fail("下载分拣任务批次ID异常，原因："+ex.getMessage());
        }
    }

    @Override
    public ResponseResult getBatchData(String batchId) {
        try {
            // The mapper result is returned as it is, so a batch ID with no data still yields a
            // success rather than a failure.
            return ResponseResult.success(mapper.getBatchData(batchId));
        }catch (Exception ex){
            return ResponseResult.fail("下载分拣任务批次异常，原因："+ex.getMessage());
        }
    }

    @Override
    public ResponseResult getChannelData(String batchId) {
        try {
            return ResponseResult.success(mapper.getChannelData(batchId));
        }catch (Exception ex){
            return ResponseResult.fail("下载分拣烟仓数据异常，原因："+ex.getMessage());
        }
    }

    @Override
    public ResponseResult getProductData(String batchId) {
        try {
            return ResponseResult.success(mapper.getProductData(batchId));
        }catch (Exception ex){
            return ResponseResult.fail("下载分拣产品数据异常，原因："+ex.getMessage());
        }
    }

    @Override
    public ResponseResult getCustData(String batchId) {
        try {
            return ResponseResult.success(mapper.getCustData(batchId));
        }catch (Exception ex){
            return ResponseResult.fail("下载分拣客户数据异常，原因："+ex.getMessage());
        }
    }

    @Override
    public ResponseResult getPathData(String batchId) {
        try {
            return ResponseResult.success(mapper.getPathData(batchId));
        }catch (Exception ex){
            return ResponseResult.fail("下载分拣线路数据异常，原因："+ex.getMessage());
        }
    }

    @Override
    public ResponseResult getOrderMasData(String batchId) {
        try {
            // Order master and order detail are separate queries, so a caller needs both calls to
            // get a complete set of order data.
            return ResponseResult.success(mapper.getOrderMasData(batchId));
        }catch (Exception ex){
            return ResponseResult.fail("下载分拣订单主表数据异常，原因："+ex.getMessage());
        }
    }

    @Override
    public ResponseResult getOrderDetData(String batchId) {
        try {
            return ResponseResult.success(mapper.getOrderDetData(batchId));
        }catch (Exception ex){
            return ResponseResult.fail("下载分拣订单明细数据异常，原因："+ex.getMessage());
        }
    }

    @Override
    public ResponseResult getTagData(String batchId) {
        try {
            return ResponseResult.success(mapper.getTagData(batchId));
        }catch (Exception ex){
            return ResponseResult.fail("下载分拣电子标签数据异常，原因："+ex.getMessage());
        }
    }

    @Override
    public ResponseResult getPackageMasData(String batchId) {
        try {
            return ResponseResult.success(mapper.getPackageMasData(batchId));
        }catch (Exception ex){
            return ResponseResult.fail("下载分拣包装主表数据异常，原因："+ex.getMessage());
        }
    }

    @Override
    public ResponseResult getPackageDetData(String batchId) {
        try {
            // Like the other getters here, package details are not checked for emptiness; only
            // getBatchId treats no data as a failure.
            return ResponseResult.success(mapper.getPackageDetData(batchId));
        }catch (Exception ex){
            return ResponseResult.fail("下载分拣包装明细数据异常，原因："+ex.getMessage());
        }
    }
}
