/*
 * Manages manually sorted product records. It runs paged queries from a request filter, looks
 * records up by id, and handles add, update, single delete and batch delete, each through one
 * mapper call. Every method returns a ResponseResult and turns any exception into a failure whose
 * message ends with the exception text. Only add fills fields itself: it gives each new record a
 * generated id and the enabled state.
 */
package com.yc.service.pub.impl;

import com.yc.dao.entity.pub.handlerStateEm;
import com.yc.dao.entity.pub.pub_handler;
import com.yc.dao.mapper.pub.pub_handlerMapper;
import com.yc.service.pub.handlerService;
import com.yc.vo.request.pub.handlerVo;
import com.yc.vo.response.tableVo;

import common.tool.commonUtils;
import common.web.ResponseResult;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

@Service
public class handlerServiceImpl implements handlerService {
    @Resource
    private pub_handlerMapper mapper;

    @Override
    public ResponseResult getByPage(Integer offset, Integer size, handlerVo vo) {
        try {
            tableVo tVo = new tableVo();
            pub_handler query = new pub_handler();
            BeanUtils.copyProperties(vo, query);
            // The total comes from a separate count query with the same filter. It reflects all
            // matching rows, not only the page loaded on the next line.
            tVo.setTotal(mapper.getCountByPage(query));
            tVo.setData(mapper.getByPage(offset, size, query));
            return ResponseResult.success(tVo);
        } catch (Exception ex) {
            return ResponseResult.fail("获取手工分拣产品分页信息异常，" + ex.getMessage());
        }
    }

    @Override
    public ResponseResult getById(String id) {
        try {
            // The entity is returned as the mapper gives it, with no copy into a view object, so
            // the result wraps whatever the mapper returned.
            return ResponseResult.success(mapper.getById(id));
        } catch (Exception ex) {
            return ResponseResult.fail("根据ID获取手工分拣产品信息异常，" + ex.getMessage());
        }
    }

    @Override
    public ResponseResult add(handlerVo vo) {
        try {
            pub_handler t = new pub_handler();
            BeanUtils.copyProperties(vo, t);
            // These fields are set after the copy, so any id or state sent in the request is
            // overwritten. Every new record therefore starts enabled with a fresh id from getId32.
            t.setId(commonUtils.getId32());
            t.setState(handlerStateEm.Enable.getState());
            mapper.add(t);
            return ResponseResult.success();
        } catch (Exception ex) {
            return ResponseResult.fail("添加手工分拣产品信息异常，" + ex.getMessage());
        }
    }

    @Override
    public ResponseResult update(handlerVo vo) {
        try {
            pub_handler t = new pub_handler();
            // The id must come from the request, because update sets no fields of its own.
            BeanUtils.copyProperties(vo, t);
            mapper.update(t);
            return ResponseResult.success();
        } catch (Exception ex) {
            return ResponseResult.fail("更新手动分拣产品信息异常，" + ex.getMessage());
        }
    }

    @Override
    public ResponseResult delete(String id) {
        try {
            mapper.delete(id);
            return ResponseResult.success();
        } catch (Exception ex) {
            return ResponseResult.fail("删除手工分拣产品信息异常，" + ex.getMessage());
        }
    }

    @Override
    public ResponseResult deleteList(List<String> ids) {
        try {
            // The whole list goes to one mapper call. Any failure produces one error for the
            // batch, not one error per id.
            mapper.deleteList(ids);
            return ResponseResult.success();
        } catch (Exception ex) {
            return ResponseResult.fail("批量删除手工分拣产品信息异常，" + ex.getMessage());
        }
    }
}
