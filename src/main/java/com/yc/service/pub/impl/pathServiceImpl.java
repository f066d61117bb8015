/*
 * Serves path records through an injected mapper. It offers a paged query from a request filter,
 * lookup by id, update, single delete and batch delete; it has no add. Every method catches any
 * exception and returns a failed ResponseResult. The two read methods report only the exception's
 * message, while the write methods add their own prefix.
 */
package com.yc.service.pub.impl;

import com.yc.dao.entity.pub.pub_path;
import com.yc.dao.mapper.pub.pub_pathMapper;
import com.yc.service.pub.pathService;
import com.yc.vo.request.pub.pathVo;
import com.yc.vo.response.tableVo;

import common.web.ResponseResult;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

@Service
public class pathServiceImpl implements pathService {

    @Resource
    private pub_pathMapper mapper;

    @Override
    public ResponseResult getByPage(Integer offset, Integer size, pathVo vo) {
        try {
            tableVo tableVo = new tableVo();
            pub_path target = new pub_path();
            // Only same-named, type-compatible properties reach the entity that the count and page
            // queries use as their filter.
            BeanUtils.copyProperties(vo, target);
            // The total and the page come from two queries with the same filter, so the total
            // covers every match beyond the current page.
            tableVo.setTotal(mapper.getCountByPage(target));
            tableVo.setData(mapper.getByPage(offset, size, target));
            return ResponseResult.success(tableVo);
        } catch (Exception ex) {
            return ResponseResult.fail(ex.getMessage());
        }
    }

    @Override
    public ResponseResult getById(String id) {
        try {
            pub_path source = mapper.getById(id);
            if (source == null) return ResponseResult.fail("线路信息不存在！");
            pathVo vo = new pathVo();
            // The entity is copied into a new pathVo before it is wrapped, so the response carries
            // the request-side shape.
            BeanUtils.copyProperties(source, vo);
            return ResponseResult.success(vo);
        } catch (Exception ex) {
            return ResponseResult.fail(ex.getMessage());
        }
    }

    @Override
    public ResponseResult update(pathVo vo) {
        try {
            pub_path target = new pub_path();
            BeanUtils.copyProperties(vo, target);
            // Update relies on the id copied from the request, because no field is set here.
            mapper.update(target);
            return ResponseResult.success("编辑线路信息成功！", null);
        } catch (Exception ex) {
            return ResponseResult.fail("编辑线路信息失败，原因：" + ex.getMessage());
        }
    }

    @Override
    public ResponseResult delete(String id) {
        try {
            mapper.delete(id);
            return ResponseResult.success("删除线路信息成功！", null);
        } catch (Exception ex) {
            return ResponseResult.fail("删除线路信息失败，原因：" + ex.getMessage());
        }
    }

    @Override
    public ResponseResult deleteList(List<String> ids) {
        try {
            // All ids go to the mapper in one call, and any failure is reported once for the whole
            // batch.
            mapper.deleteList(ids);
            return ResponseResult.success("批量删除线路信息成功！", null);
        } catch (Exception ex) {
            return ResponseResult.fail("批量删除线路信息失败，原因：" + ex.getMessage());
        }
    }
}
