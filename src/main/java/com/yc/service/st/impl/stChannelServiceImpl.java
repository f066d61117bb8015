/*
 * Serves three paged channel views by copying the stChannelVo filter onto an entity and pairing a
 * count query with a page query. The plain and mix views both use st_channelMapper over an
 * st_channel filter. The mix sequence view uses st_mixChannelSeqMapper with an st_mixChannelSeq
 * filter. Each returns a tableVo of total and rows, or a failed result carrying the exception
 * message.
 */
package com.yc.service.st.impl;

import com.yc.dao.entity.st.st_channel;
import com.yc.dao.entity.st.st_mixChannelSeq;
import com.yc.dao.mapper.st.st_channelMapper;
import com.yc.dao.mapper.st.st_mixChannelSeqMapper;
import com.yc.service.st.stChannelService;
import com.yc.vo.request.st.stChannelVo;
import com.yc.vo.response.tableVo;

import common.web.ResponseResult;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

@Service
public class stChannelServiceImpl implements stChannelService {
    @Resource
    private st_channelMapper mapper;

    @Resource
    private st_mixChannelSeqMapper mixSeqMapper;

    @Override
    public ResponseResult getByPage(Integer offset, Integer size, stChannelVo vo) {
        try {
            tableVo tableVo = new tableVo();
            st_channel target = new st_channel();
            // offset and size are passed to the mapper unchanged. No defaults or range checks are
            // applied here.
            BeanUtils.copyProperties(vo, target);

            tableVo.setTotal(mapper.getCountByPage(target));
            tableVo.setData(mapper.getByPage(offset, size, target));
            return ResponseResult.success(tableVo);

        } catch (Exception ex) {
            return ResponseResult.fail("获取烟仓分页信息异常，原因：" + ex.getMessage());
        }
    }

    @Override
    public ResponseResult getMixByPage(Integer offset, Integer size, stChannelVo vo) {
        try {
            tableVo tableVo = new tableVo();
            st_channel target = new st_channel();
            BeanUtils.copyProperties(vo, target);

            // The mix view counts with its own query, so its total matches getMixByPage rather
            // than the plain page.
            tableVo.setTotal(mapper.getMixCountByPage(target));
            tableVo.setData(mapper.getMixByPage(offset, size, target));
            return ResponseResult.success(tableVo);

        } catch (Exception ex) {
            return ResponseResult.fail("获取烟仓分页信息异常，原因：" + ex.getMessage());
        }
    }

    @Override
    public ResponseResult getMixSeqByPage(Integer offset, Integer size, stChannelVo vo) {
        try {
            tableVo tableVo = new tableVo();
            st_mixChannelSeq target = new st_mixChannelSeq();
            // Only properties that st_mixChannelSeq shares by name with stChannelVo are copied.
            // Other VO fields do not filter this query.
            BeanUtils.copyProperties(vo, target);

            tableVo.setTotal(mixSeqMapper.getCountByPage(target));
            tableVo.setData(mixSeqMapper.getByPage(offset, size, target));
            return ResponseResult.success(tableVo);

        } catch (Exception ex) {
            // Unlike the other two methods, the failure message here is the bare exception message
            // with no prefix.
            return ResponseResult.fail(ex.getMessage());
        }
    }
}
