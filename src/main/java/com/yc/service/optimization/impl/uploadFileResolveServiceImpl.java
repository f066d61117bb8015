/*
 * Parses an uploaded comma-separated order file into tx_data rows and saves them with a single
 * addList call; it also deletes the table's rows on request. Each line must split into exactly 20
 * fields, which are mapped by position, and the caller's batchCode and sequence are stamped on
 * every row. One malformed line ends the whole upload before anything is written. Any exception,
 * such as a non-numeric field, becomes a failure message that names the file.
 */
package com.yc.service.optimization.impl;

import com.yc.dao.entity.tx.tx_data;
import com.yc.dao.mapper.tx.tx_dataMapper;
import com.yc.service.optimization.uploadFileResolveService;

import common.web.ResponseResult;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 上传解析出库单数据
 */
@Service
public class uploadFileResolveServiceImpl implements uploadFileResolveService {

    @Resource
    private tx_dataMapper mapper;    //操作数据库

    /**
     * 上传文件解析文件
     *
     * @param batchCode 操作批次代码
     * @param filePath      文件路径
     */
    @Override
    public ResponseResult resolve(String batchCode, String filePath, String fileName, Integer sequence) {
        try {
            FileInputStream fin = new FileInputStream(filePath);
            // Bytes are decoded as GBK; closing the BufferedReader in the try-with-resources below
            // also closes this reader.
            InputStreamReader reader = new InputStreamReader(fin, "GBK");//使用GBK编码读写操作
            String strTmp = "";
            List<tx_data> txData = new LinkedList<tx_data>();
            try (BufferedReader buffReader = new BufferedReader(reader)) {
                while ((strTmp = buffReader.readLine()) != null) {
                    // split(",") does no quote handling and drops trailing empty strings, so a
                    // line whose last fields are blank yields fewer than 20 parts and is rejected.
                    String[] strs = strTmp.split(",");
                    if (strs.length == 20) {
                        tx_data data = new tx_data();
                        // Fields 0, 8, 14 and 19 are parsed as integers; a blank or non-numeric
                        // value throws NumberFormatException, which the outer catch reports as a
                        // parse failure.
                        data.setCol1(Integer.parseInt(strs[0]));
                        data.setManagerseq(strs[1]);
                        data.setPathName(strs[2]);
                        data.setCustCode(strs[3]);
                        data.setCustName(strs[4]);
                        data.setAddress(strs[5]);
                        data.setProductCode(strs[6]);
                        data.setProductName(strs[7]);
                        data.setQty(Integer.parseInt(strs[8]));
                        data.setTradePrice(strs[9]);
                        data.setRetailPrice(strs[10]);
                        data.setPickDate(strs[11]);
                        data.setManager(strs[12]);
                        data.setLicenseCode(strs[13]);
                        data.setCustSequence(Integer.parseInt(strs[14]));
                        data.setOrderCode(strs[15]);
                        data.setPathCode(strs[16]);
                        data.setCol18(strs[17]);
                        data.setOrderDate(strs[18]);
                        data.setJqty(Integer.parseInt(strs[19]));
                        // batchCode and sequence come from the caller, not the file, and are the
                        // same on every row.
                        data.setBatchCode(batchCode);
                        data.setPathSequence(sequence);
                        txData.add(data);
                    } else {
                        // Returning here skips addList, so no row from this file is saved.
                        return ResponseResult.fail("文件格式不正确,请检查文件格式是否正确！");
                    }
                }
            }
            // All rows go to the mapper in one call; an empty file reaches this point with an
            // empty list.
            this.mapper.addList(txData);
            return ResponseResult.success();
        } catch (Exception ex) {
            return ResponseResult.fail("”" + fileName + "“文件解析异常，原因：" + ex.getMessage());
        }
    }

    /**
     * 删除接口订单表数据
     *
     * @return 返回信息
     */
    @Override
    public ResponseResult deleteTxData() {
        try {
            // The delete call takes no batch or file argument.
            mapper.delete();
            return ResponseResult.success();
        } catch (Exception ex) {
            return ResponseResult.fail("删除接口订单数据异常，原因：" + ex.getMessage());
        }
    }

}
