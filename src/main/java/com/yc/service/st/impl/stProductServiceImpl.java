/*
 * Builds product tables from two sources. getByList reads sorted product rows from reportMapper
 * and appends a totals row. getByPage reads pages of st_product through st_productMapper. Both
 * copy stProductVo onto the query object by property name, so only shared properties reach each
 * mapper.
 */
package com.yc.service.st.impl;

import com.yc.dao.entity.ireport.reportQuery;
import com.yc.dao.entity.ireport.rp_product;
import com.yc.dao.entity.st.st_product;
import com.yc.dao.mapper.ireport.reportMapper;
import com.yc.dao.mapper.st.st_productMapper;
import com.yc.service.st.stProductService;
import com.yc.vo.request.st.stProductVo;
import com.yc.vo.response.tableVo;

import common.web.ResponseResult;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

@Service
public class stProductServiceImpl implements stProductService {
    @Resource
    private st_productMapper mapper;

    @Resource
    private reportMapper repMapper;

    @Override
    public ResponseResult getByList(stProductVo vo) {
        try {
            tableVo tableVo = new tableVo();
            reportQuery target = new reportQuery();
            // Here the VO fills a reportQuery, the filter type that reportMapper's getSortProduct
            // takes, not an st_product.
            BeanUtils.copyProperties(vo, target);

            List<rp_product> datas = repMapper.getSortProduct(target);
            // The totals row is added only when rows exist, so an empty result stays empty instead
            // of showing a lone zero row.
            if (datas.size() > 0) {
                // 追加合计行
                rp_product temp = new rp_product();
                // Each total sums one column over the rows before the totals row is appended; for
                // example, qty values 3 and 5 give 8. Fields other than the name and the three
                // quantities stay unset on this row.
                temp.setProductName("合计");
                temp.setQty(datas.stream().mapToInt(x -> x.getQty()).sum());
                temp.setJqty(datas.stream().mapToInt(x -> x.getJqty()).sum());
                temp.setModQty(datas.stream().mapToInt(x -> x.getModQty()).sum());

                // Appends to the list the mapper returned, so the totals row is always the last
                // element of data.
                datas.add(temp);
            }

            tableVo.setData(datas);
            return ResponseResult.success(tableVo);
        } catch (Exception ex) {
            return ResponseResult.fail(ex.getMessage());
        }
    }

    @Override
    public ResponseResult getByPage(Integer offset, Integer size, stProductVo vo) {
        try {
            tableVo tableVo = new tableVo();
            st_product target = new st_product();
            BeanUtils.copyProperties(vo, target);

            tableVo.setTotal(mapper.getCountByPage(target));
            // The total counts all matching st_product rows, while data holds only the requested
            // page.
            tableVo.setData(mapper.getByPage(offset, size, target));
            return ResponseResult.success(tableVo);

        } catch (Exception ex) {
            return ResponseResult.fail("获取产品分页数据异常，原因：" + ex.getMessage());
        }
    }
}
