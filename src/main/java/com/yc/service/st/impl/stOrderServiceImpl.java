/*
 * Returns orders through st_orderMapper, using an st_order filter copied from orderVo by property
 * name. getAll wraps every matching row in a tableVo without a total. getByPage adds a separate
 * count so the client knows how many rows exist beyond the page.
 */
package com.yc.service.st.impl;

import com.yc.dao.entity.st.st_order;
import com.yc.dao.mapper.st.st_orderMapper;
import com.yc.service.st.stOrderService;
import com.yc.vo.request.st.orderVo;
import com.yc.vo.response.tableVo;

import common.web.ResponseResult;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

@Service
public class stOrderServiceImpl implements stOrderService {
    @Resource
    private st_orderMapper mapper;

    @Override
    public ResponseResult getAll(orderVo vo) {
        try {
            tableVo tableVo = new tableVo();
            st_order target = new st_order();
            BeanUtils.copyProperties(vo, target);

            // No count query runs here, so the tableVo total is not set.
            tableVo.setData(mapper.getAll(target));
            return ResponseResult.success(tableVo);
        } catch (Exception ex) {
            return ResponseResult.fail(ex.getMessage());
        }
    }

    @Override
    public ResponseResult getByPage(Integer offset, Integer size, orderVo vo) {
        try {
            tableVo tableVo = new tableVo();
            st_order target = new st_order();
            BeanUtils.copyProperties(vo, target);

            tableVo.setTotal(mapper.getCountByPage(target));
            tableVo.setData(mapper.getByPage(offset, size, target));
            return ResponseResult.success(tableVo);

        } catch (Exception ex) {
            // Only the paged query prefixes its failure message. getAll returns the bare exception
            // text.
            return ResponseResult.fail("获取订单分页数据异常，原因：" + ex.getMessage());
        }
    }
}
