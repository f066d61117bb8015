/*
 * Serves channel records through an injected mapper. It turns channel-type rows and the channels
 * of one line into label/value pairs for selection lists, builds paged tables from a request
 * filter, and copies request objects into entities for lookup, add, update and delete. Every
 * method catches any exception and returns a failed ResponseResult that ends with the exception's
 * message, so callers never see an exception. Apart from the mapper, the service holds no state.
 */
package com.yc.service.pub.impl;

import com.yc.dao.entity.pub.pub_channel;
import com.yc.dao.mapper.pub.pub_channelMapper;
import com.yc.service.pub.channelService;
import com.yc.vo.request.pub.channelVo;
import com.yc.vo.response.selectionVo;
import com.yc.vo.response.tableVo;

import common.web.ResponseResult;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

@Service
public class channelServiceImpl implements channelService {
    /**
     * Spring injects the mapper. Every method goes straight to it, and nothing is cached between
     * calls.
     */
    @Resource
    private pub_channelMapper mapper;

    @Override
    public ResponseResult getTypeSelection() {
        try {
            // The label is the type name and the value is the numeric type as text, so type 3
            // becomes "3". A row with a null type makes toString throw, and the catch then turns
            // the whole list into a failure.
            List<selectionVo> vos = mapper.getChannelType().stream()
                    .map(l -> {
                        selectionVo t = new selectionVo();
                        t.setLabel(l.getTypeName());
                        t.setValue(l.getChannelType().toString());
                        return t;
                    }).collect(Collectors.toList());
            return ResponseResult.success(vos);
        } catch (Exception ex) {
            return ResponseResult.fail("获取烟仓代码选择数据异常，原因：" + ex.getMessage());
        }
    }

    @Override
    public ResponseResult getSelection(Integer lineCode) {
        try {
            // Only the channels of the given line come back. Unlike the type list, the channel
            // code is used as the value unchanged.
            List<selectionVo> vos = mapper.getChannel(lineCode).stream()
                    .map(l -> {
                        selectionVo t = new selectionVo();
                        t.setLabel(l.getChannelName());
                        t.setValue(l.getChannelCode());
                        return t;
                    }).collect(Collectors.toList());
            return ResponseResult.success(vos);
        } catch (Exception ex) {
            return ResponseResult.fail("根据分拣线获取烟仓代码选择数据异常，原因：" + ex.getMessage());
        }
    }

    @Override
    public ResponseResult getByPage(Integer offset, Integer size, channelVo vo) {
        try {
            tableVo tableVo = new tableVo();
            pub_channel channel = new pub_channel();
            // Spring copies only properties whose names match and whose types are assignable. Any
            // filter field with no counterpart on the entity is dropped before the query.
            BeanUtils.copyProperties(vo, channel);
            // Count and page are two separate queries on the same filter. The total covers every
            // matching row, while data holds only the slice chosen by offset and size, so a table
            // can show 10 rows out of 57.
            tableVo.setTotal(mapper.getCountByPage(channel));
            tableVo.setData(mapper.getByPage(offset, size, channel));
            return ResponseResult.success(tableVo);
        } catch (Exception ex) {
            return ResponseResult.fail("获取烟仓分页数据异常，原因：" + ex.getMessage());
        }
    }

    @Override
    public ResponseResult getById(String id) {
        try {
            pub_channel channel = mapper.getById(id);
            if (channel == null) return ResponseResult.fail("烟仓信息不存在！");
            channelVo vo = new channelVo();
            // The entity is copied into a new request-side object, so the response carries that
            // shape and not the entity itself.
            BeanUtils.copyProperties(channel, vo);
            return ResponseResult.success(vo);
        } catch (Exception ex) {
            return ResponseResult.fail("根据ID获取烟仓数据异常，原因：" + ex.getMessage());
        }
    }

    @Override
    public ResponseResult add(channelVo vo) {
        try {
            pub_channel channel = new pub_channel();
            BeanUtils.copyProperties(vo, channel);
            // No id or default values are filled in here. The entity is stored exactly as copied
            // from the request.
            mapper.add(channel);
            return ResponseResult.success("添加烟仓信息成功！", null);
        } catch (Exception ex) {
            return ResponseResult.fail("添加烟仓数据异常，原因：" + ex.getMessage());
        }
    }

    @Override
    public ResponseResult update(channelVo vo) {
        try {
            pub_channel channel = new pub_channel();
            BeanUtils.copyProperties(vo, channel);
            mapper.update(channel);
            return ResponseResult.success("编辑烟仓信息成功！", null);
        } catch (Exception ex) {
            return ResponseResult.fail("更新烟仓数据异常，原因：" + ex.getMessage());
        }
    }

    @Override
    public ResponseResult delete(String id) {
        try {
            // The deleted row is identified only by its id. Any mapper exception comes back as a
            // failure, not as an exception.
            mapper.delete(id);
            return ResponseResult.success("删除烟仓信息成功！", null);
        } catch (Exception ex) {
            return ResponseResult.fail("根据ID删除烟仓数据异常，原因：" + ex.getMessage());
        }
    }
}
