/*
 * Serves product records through an injected mapper. Only getTypeSelection and add wrap their
 * results in ResponseResult and catch exceptions. The other methods return plain values or
 * nothing, so any mapper exception reaches their caller. Selection lists map rows to label/value
 * pairs, paged queries copy a request filter into an entity, and lookups copy the entity back into
 * a productVo.
 */
package com.yc.service.pub.impl;

import com.yc.dao.entity.pub.pub_product;
import com.yc.dao.mapper.pub.pub_productMapper;
import com.yc.service.pub.productService;
import com.yc.vo.request.pub.productVo;
import com.yc.vo.response.selectionVo;
import com.yc.vo.response.tableVo;

import common.web.ResponseResult;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

@Service
public class productServiceImpl implements productService {
    @Resource
    private pub_productMapper productMapper;

    @Override
    public ResponseResult getTypeSelection() {
        try{
            // The label is the type's name and the value is the numeric product type as text. A
            // null type makes toString throw, and the catch reports the whole list as failed.
            List<selectionVo> vos = productMapper.getType().stream()
                    .map(l->{
                        selectionVo t = new selectionVo();
                        t.setLabel(l.getName());
                        t.setValue(l.getProductType().toString());
                        return t;
                    }).collect(Collectors.toList());

            return ResponseResult.success(vos);
        }catch (Exception ex){
            return ResponseResult.fail("获取产品类型异常，原因：" + ex.getMessage());
        }
    }

    @Override
    public tableVo getNew() {
        tableVo tableVo = new tableVo();
        // Here the total is the size of the returned list, not the result of a separate count
        // query.
        tableVo.setTotal(productMapper.getNew().size());
        tableVo.setData(productMapper.getNew());
        return tableVo;
    }

    @Override
    public List<selectionVo> getSelection() {
        // Sorting happens after mapping and compares the value strings, so the order is
        // lexicographic: codes "9", "10" and "100" come out as "10", "100", "9".
        List<selectionVo> vos = productMapper.findAll().stream()
                .map(l->{
                    selectionVo t = new selectionVo();
                    t.setLabel(l.getProductName());
                    t.setValue(l.getProductCode());
                    return t;
                })
                .sorted(Comparator.comparing(selectionVo::getValue))
                .collect(Collectors.toList());

        return vos;
    }

    @Override
    public tableVo getByPage(Integer offset, Integer size, productVo vo) {
        tableVo tableVo = new tableVo();
        pub_product target = new pub_product();
        BeanUtils.copyProperties(vo,target);
        // The count and the page are separate queries with the same filter. The total covers all
        // matches, and data holds only the offset/size slice.
        tableVo.setTotal(productMapper.getCountByPage(target));
        tableVo.setData(productMapper.getByPage(offset,size,target));
        return tableVo;
    }

    @Override
    public productVo getById(String id) {
        pub_product source = productMapper.getById(id);
        // When no row has this id, the caller receives null directly, since there is no
        // ResponseResult to carry it.
        if (source == null) return null;
        productVo vo = new productVo();
        BeanUtils.copyProperties(source, vo);
        return vo;
    }

    @Override
    public ResponseResult add(productVo vo) {
        try{
            pub_product target = new pub_product();
            BeanUtils.copyProperties(vo, target);
            // No id or defaults are filled in. The product is stored as copied, and any mapper
            // exception becomes a failure result.
            productMapper.add(target);
            return ResponseResult.success("添加产品信息成功！", null);
        }catch (Exception ex){
            return ResponseResult.fail("添加产品信息异常，原因：" + ex.getMessage());
        }
    }

    @Override
    public void update(productVo vo) {
        pub_product target = new pub_product();
        BeanUtils.copyProperties(vo, target);
        productMapper.update(target);
    }

    @Override
    public void delete(String id) {
        productMapper.delete(id);
    }
}
