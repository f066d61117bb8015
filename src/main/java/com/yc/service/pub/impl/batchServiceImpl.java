/*
 * Turns batch and sort-model records from pub_batchMapper into label/value pairs for selection
 * lists. A failure in either query becomes a fail response that includes the exception message.
 */
package com.yc.service.pub.impl;

import com.yc.dao.mapper.pub.pub_batchMapper;
import com.yc.service.pub.batchService;
import com.yc.vo.response.selectionIntVo;
import com.yc.vo.response.selectionVo;

import common.web.ResponseResult;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 批次代码服务实现类
 */
@Service
public class batchServiceImpl implements batchService {

    @Resource
    private pub_batchMapper mapper;  //操作数据库

    /**
     * 获取批次代码
     *
     * @return 返回批次代码
     */
    @Override
    public ResponseResult getSelection() {
        try {
            // Options keep the order that getAll returns; nothing is sorted or filtered here. The
            // batch name is the label and the batch code is the value.
            List<selectionVo> vos = this.mapper.getAll().stream().map(m -> {
                selectionVo vo = new selectionVo();
                vo.setLabel(m.getBatchName());
                vo.setValue(m.getBatchCode());
                return vo;
            }).collect(Collectors.toList());
            return ResponseResult.success(vos);
        } catch (Exception ex) {
            return ResponseResult.fail("获取批次代码异常，原因：" + ex.getMessage());
        }
    }

    /**
     * 获取线别分拣模式
     *
     * @return 返回线别分拣模式
     */
    @Override
    public ResponseResult getSortModel() {
        try {
            // Uses selectionIntVo with the mode's type as the value and its name as the label.
            List<selectionIntVo> vos = this.mapper.getSortModel().stream().map(l -> {
                selectionIntVo t = new selectionIntVo();
                t.setLabel(l.getName());
                t.setValue(l.getType());
                return t;
            }).collect(Collectors.toList());
            return ResponseResult.success(vos);
        } catch (Exception ex) {
            return ResponseResult.fail("获取分拣模式异常：" + ex.getMessage());
        }
    }

}
