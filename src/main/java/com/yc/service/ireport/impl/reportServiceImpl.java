/*
 * Serves each report request by passing it straight to reportMapper and returning the mapper's
 * list as is. No filtering, sorting or error handling happens here, so the query object and any
 * exception pass between caller and mapper unchanged.
 */
package com.yc.service.ireport.impl;

import com.yc.dao.entity.ireport.reportQuery;
import com.yc.dao.entity.ireport.rp_channel;
import com.yc.dao.entity.ireport.rp_mixChannelSeq;
import com.yc.dao.entity.ireport.rp_product;
import com.yc.dao.entity.ireport.rp_pubProduct;
import com.yc.dao.entity.ireport.rp_stock;
import com.yc.dao.mapper.ireport.reportMapper;
import com.yc.service.ireport.reportService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class reportServiceImpl implements reportService {
    /**
     * The only collaborator; every method is a single call on it.
     */
    @Resource
    private reportMapper mapper;

    /**
     * 获取商品报表数据
     */
    @Override
    public List<rp_product> getProductReport(reportQuery vo) {
            // The product report is read through the mapper's getSortProduct query, the one method
            // whose mapper name differs from its own.
            return mapper.getSortProduct(vo);
    }

    /**
     * 获取公共商品
     */
    @Override
    public List<rp_pubProduct> getPubProduct() {
        return mapper.getPubProduct();
    }

    /**
     * 获取通道数据
     */
    @Override
    public List<rp_channel> getChannel(reportQuery vo) {
        return mapper.getChannel(vo);
    }

    /**
     * 获取混合通道数据
     */
    @Override
    public List<rp_channel> getMixChannel(reportQuery vo) {
        return mapper.getMixChannel(vo);
    }

    /**
     * 获取混合通道序列数据
     */
    @Override
    public List<rp_mixChannelSeq> getMixChannelSeq(reportQuery vo) {
        return mapper.getMixChannelSeq(vo);
    }

    /**
     * 获取库存
     */
    @Override
    public List<rp_stock> getStock(Integer lineCode) {
        return mapper.getStock(lineCode);
    }
}
