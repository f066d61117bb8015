/*
 * Returns packages through st_packageMapper, using an st_package filter copied from stPackageVo by
 * property name. getAll returns every match in a tableVo with no total. getByPage pairs a count
 * with one page of rows. Exceptions are caught and returned as failed results.
 */
package com.yc.service.st.impl;

import com.yc.dao.entity.st.st_package;
import com.yc.dao.mapper.st.st_packageMapper;
import com.yc.service.st.stPackageService;
import com.yc.vo.request.st.stPackageVo;
import com.yc.vo.response.tableVo;

import common.web.ResponseResult;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

@Service
public class stPackageServiceImpl implements stPackageService {
    @Resource
    private st_packageMapper mapper;

    @Override
    public ResponseResult getAll(stPackageVo vo) {
        try {
            tableVo tableVo = new tableVo();
            st_package target = new st_package();
            BeanUtils.copyProperties(vo, target);

            // Without a count, the total field keeps the tableVo default.
            tableVo.setData(mapper.getAll(target));
            return ResponseResult.success(tableVo);
        } catch (Exception ex) {
            return ResponseResult.fail(ex.getMessage());
        }
    }

    @Override
    public ResponseResult getByPage(Integer offset, Integer size, stPackageVo vo) {
        try {
            tableVo tableVo = new tableVo();
            st_package target = new st_package();
            BeanUtils.copyProperties(vo, target);

            // The count runs with the same filter as the page, so total counts every matching
            // package, not just those returned.
            tableVo.setTotal(mapper.getCountByPage(target));
            tableVo.setData(mapper.getByPage(offset, size, target));
            return ResponseResult.success(tableVo);

        } catch (Exception ex) {
            return ResponseResult.fail("获取订单分页数据异常，原因：" + ex.getMessage());
        }
    }
}
