/*
 * Reads customer distribution rows through st_custMapper using an st_custDistribution filter
 * copied from stCustVo. Both methods return a tableVo whose total comes from the same distribution
 * count query. They differ only in whether the rows are limited to one page.
 */
package com.yc.service.st.impl;

import com.yc.dao.entity.st.st_custDistribution;
import com.yc.dao.mapper.st.st_custMapper;
import com.yc.service.st.stCustService;
import com.yc.vo.request.st.stCustVo;
import com.yc.vo.response.tableVo;

import common.web.ResponseResult;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

@Service
public class stCustServiceImpl implements stCustService {
    @Resource
    private st_custMapper mapper;

    @Override
    public ResponseResult getCustDistribution(Integer offset, Integer size, stCustVo vo) {
        try {
            tableVo tableVo = new tableVo();
            st_custDistribution target = new st_custDistribution();
            BeanUtils.copyProperties(vo, target);

            // The count and the page use the same filter object, so the total describes the same
            // set of rows the page is cut from.
            tableVo.setTotal(mapper.getCustDistributionCount(target));
            tableVo.setData(mapper.getCustDistribution(offset, size, target));
            return ResponseResult.success(tableVo);

        } catch (Exception ex) {
            return ResponseResult.fail(ex.getMessage());
        }
    }

    @Override
    public ResponseResult getAll(stCustVo vo) {
        try {
            tableVo tableVo = new tableVo();
            st_custDistribution target = new st_custDistribution();
            BeanUtils.copyProperties(vo, target);

            // getAll still fills total from getCustDistributionCount, so its response has the same
            // shape as the paged one even though every row is returned.
            tableVo.setTotal(mapper.getCustDistributionCount(target));
            tableVo.setData(mapper.getAll(target));
            return ResponseResult.success(tableVo);

        } catch (Exception ex) {
            return ResponseResult.fail(ex.getMessage());
        }
    }
}
