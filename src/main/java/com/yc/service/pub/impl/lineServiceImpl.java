/*
 * Serves sorting-line records through an injected mapper. It builds two selection lists, one with
 * text values and one with integer values, both ordered by numeric line code. It also builds paged
 * tables from a request filter, copies entities to and from request objects for lookup, add and
 * update, and deletes single ids or lists of ids. Every method catches any exception and returns a
 * failed ResponseResult with the exception message appended, so the caller receives the failure as
 * data.
 */
package com.yc.service.pub.impl;

import com.yc.dao.entity.pub.pub_line;
import com.yc.dao.mapper.pub.pub_lineMapper;
import com.yc.service.pub.lineService;
import com.yc.vo.request.pub.lineVo;
import com.yc.vo.response.selectionIntVo;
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
public class lineServiceImpl implements lineService {
    @Resource
    private pub_lineMapper mapper;

    @Override
    public ResponseResult getLineSelection() {
        try {
            // The rows are sorted by line code as an int before mapping, so codes 1, 2 and 10 stay
            // in that numeric order even though the value becomes text. A null code fails when
            // unboxed, and the catch turns the call into a failure.
            List<selectionVo> vo = mapper.getLines().stream()
                    .sorted(Comparator.comparingInt(pub_line::getLineCode))
                    .map(l -> {
                        selectionVo t = new selectionVo();
                        t.setLabel(l.getLineName());
                        t.setValue(l.getLineCode().toString());
                        return t;
                    }).collect(Collectors.toList());
            return ResponseResult.success(vo);
        } catch (Exception ex) {
            return ResponseResult.fail("获取分拣线代码选择数据异常，原因：" + ex.getMessage());
        }
    }

    @Override
    public ResponseResult getLineSelectionInt() {
        try {
            List<selectionIntVo> vo = mapper.getLines().stream()
                    .sorted(Comparator.comparingInt(pub_line::getLineCode))
                    .map(l -> {
                        selectionIntVo t = new selectionIntVo();
                        t.setLabel(l.getLineName());
                        t.setValue(l.getLineCode());
                        return t;
                    }).collect(Collectors.toList());
            return ResponseResult.success(vo);
        } catch (Exception ex) {
            return ResponseResult.fail("获取分拣线代码选择数据异常，原因：" + ex.getMessage());
        }
    }

    @Override
    public ResponseResult getByPage(Integer offset, Integer size, lineVo vo) {
        try {
            tableVo tableVo = new tableVo();
            pub_line target = new pub_line();
            // Only properties whose names match and whose types are assignable are copied. Other
            // filter fields stay unset on the entity and take no part in the query.
            BeanUtils.copyProperties(vo, target);
            // The count and the page are separate queries with the same filter. The total counts
            // all matches, while data holds only the rows selected by offset and size.
            tableVo.setTotal(mapper.getCountByPage(target));
            tableVo.setData(mapper.getByPage(offset, size, target));
            return ResponseResult.success(tableVo);
        } catch (Exception ex) {
            return ResponseResult.fail("获取分拣线分页数据异常，原因：" + ex.getMessage());
        }
    }

    @Override
    public ResponseResult getById(String id) {
        try {
            pub_line source = mapper.getById(id);
            if (source == null) return ResponseResult.fail("分拣线信息不存在！");
            lineVo vo = new lineVo();
            // The entity is copied into a new lineVo, so the response has the request-side shape.
            BeanUtils.copyProperties(source, vo);
            return ResponseResult.success(vo);
        } catch (Exception ex) {
            return ResponseResult.fail("获取ID分拣线数据异常，原因：" + ex.getMessage());
        }
    }

    @Override
    public ResponseResult add(lineVo vo) {
        try {
            pub_line target = new pub_line();
            // No id or default values are set here. The line is stored exactly as copied from the
            // request.
            BeanUtils.copyProperties(vo, target);
            mapper.add(target);
            return ResponseResult.success("添加分拣线信息成功！", null);
        } catch (Exception ex) {
            return ResponseResult.fail("添加分拣线数据异常，原因：" + ex.getMessage());
        }
    }

    @Override
    public ResponseResult update(lineVo vo) {
        try {
            pub_line target = new pub_line();
            BeanUtils.copyProperties(vo, target);
            mapper.update(target);
            return ResponseResult.success("编辑分拣线信息成功！", null);
        } catch (Exception ex) {
            return ResponseResult.fail("更新分拣线数据异常，原因：" + ex.getMessage());
        }
    }

    @Override
    public ResponseResult delete(String id) {
        try {
            mapper.delete(id);
            return ResponseResult.success("删除分拣线信息成功！", null);
        } catch (Exception ex) {
            return ResponseResult.fail("删除分拣线数据异常，原因：" + ex.getMessage());
        }
    }

    @Override
    public ResponseResult deleteList(List<String> ids) {
        try {
            // One mapper call handles every id, so the batch succeeds or fails as a single result.
            mapper.deleteList(ids);
            return ResponseResult.success("批量删除分拣线信息成功！", null);
        } catch (Exception ex) {
            return ResponseResult.fail("批量删除分拣线数据异常，原因：" + ex.getMessage());
        }
    }
}
