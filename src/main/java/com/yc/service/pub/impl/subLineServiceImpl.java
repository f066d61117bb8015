/*
 * Serves sub-line records that belong to a sorting line, through an injected mapper. None of its
 * methods catch exceptions or wrap results in ResponseResult, so mapper failures reach the caller
 * directly. Selection and paging are filtered only by line code, while lookup, add, update and
 * delete copy between the entity and subLineVo or pass ids straight through.
 */
package com.yc.service.pub.impl;

import com.yc.dao.entity.pub.pub_subLine;
import com.yc.dao.mapper.pub.pub_subLineMapper;
import com.yc.service.pub.subLineService;
import com.yc.vo.request.pub.subLineVo;
import com.yc.vo.response.selectionVo;
import com.yc.vo.response.tableVo;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

@Service
public class subLineServiceImpl implements subLineService {
    @Resource
    private pub_subLineMapper mapper;

    @Override
    public List<selectionVo> getSubLineSelection(Integer lineCode) {
        // The rows are sorted by sub-line code as an int before mapping, so codes 2 and 10 keep
        // numeric order once they become text. A null code throws during unboxing, and nothing
        // here catches it.
        List<selectionVo> vo = mapper.getSubLines(lineCode).stream()
                .sorted(Comparator.comparingInt(pub_subLine::getSubLineCode))
                .map(l -> {
                    selectionVo t = new selectionVo();
                    t.setLabel(l.getSubLineName());
                    t.setValue(l.getSubLineCode().toString());
                    return t;
                }).collect(Collectors.toList());

        return vo;
    }

    @Override
    public tableVo getByPage(Integer offset, Integer size, Integer lineCode) {
        tableVo tableVo = new tableVo();
        // Both queries filter only by line code, so the total counts every sub-line of that line,
        // not just the page.
        tableVo.setTotal(mapper.getCountByPage(lineCode));
        tableVo.setData(mapper.getByPage(offset, size, lineCode));
        return tableVo;
    }

    @Override
    public subLineVo getById(String id) {
        pub_subLine source =mapper.getById(id);
        // When no row matches, the caller gets null, not an empty subLineVo.
        if(source==null)return null;
        subLineVo vo = new subLineVo();
        BeanUtils.copyProperties(source,vo);
        return vo;
    }

    @Override
    public void add(subLineVo vo) {
        pub_subLine target = new pub_subLine();
        // Only properties whose names match and whose types are assignable are copied. The record
        // is stored without any id or defaults added here.
        BeanUtils.copyProperties(vo, target);
        mapper.add(target);
    }

    @Override
    public void update(subLineVo vo) {
        pub_subLine target = new pub_subLine();
        BeanUtils.copyProperties(vo, target);
        mapper.update(target);
    }

    @Override
    public void delete(String id) {
        mapper.delete(id);
    }

    @Override
    public void deleteList(List<String> ids) {
        // Every id is deleted in one mapper call. A failure throws to the caller for the whole
        // list.
        mapper.deleteList(ids);
    }
}
