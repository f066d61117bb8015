/*
 * Queries st_custFMMapper with an st_custFMSeq filter copied from stCustVo. It returns either all
 * matching rows directly or a tableVo holding the total and one page. Exceptions become failed
 * results carrying only the exception message.
 */
package com.yc.service.st.impl;

import com.yc.dao.entity.st.st_custFMSeq;
import com.yc.dao.mapper.st.st_custFMMapper;
import com.yc.service.st.stCustFMService;
import com.yc.vo.request.st.stCustVo;
import com.yc.vo.response.tableVo;

import common.web.ResponseResult;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

@Service
public class stCustFMServiceImpl implements stCustFMService {
    @Resource
    private st_custFMMapper mapper;

    @Override
    public ResponseResult getAll(stCustVo vo) {
        try {
            st_custFMSeq target = new st_custFMSeq();
            BeanUtils.copyProperties(vo, target);
            // Unlike getByPage, the rows are returned as the bare mapper result, not wrapped in a
            // tableVo.
            return ResponseResult.success(mapper.getAll(target));
        } catch (Exception ex) {
            return ResponseResult.fail(ex.getMessage());
        }
    }

    @Override
    public ResponseResult getByPage(Integer offset, Integer size, stCustVo vo) {
        try {
            tableVo tableVo = new tableVo();
            st_custFMSeq target = new st_custFMSeq();
            BeanUtils.copyProperties(vo, target);

            // The total comes from a separate count with the same filter, so it reflects all
            // matches, not just this page.
            tableVo.setTotal(mapper.getCountByPage(target));
            tableVo.setData(mapper.getByPage(offset, size, target));
            return ResponseResult.success(tableVo);

        } catch (Exception ex) {
            return ResponseResult.fail(ex.getMessage());
        }
    }
}
