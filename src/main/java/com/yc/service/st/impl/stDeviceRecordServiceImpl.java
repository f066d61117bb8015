/*
 * Serves the device statistics screens with option lists and record tables. Each option method
 * turns mapper rows into selectionVo items whose label and value are the same field, so the value
 * sent back equals the displayed text. Batch codes come from st_batchMapper by order date and
 * line. The other lists and the tables come from st_deviceRecordMapper with an
 * st_deviceStatisticsRecord filter copied from stDeviceRecordVo. Any exception becomes a failed
 * result with the exception message.
 */
package com.yc.service.st.impl;

import com.yc.dao.entity.st.st_deviceStatisticsRecord;
import com.yc.dao.mapper.st.st_batchMapper;
import com.yc.dao.mapper.st.st_deviceRecordMapper;
import com.yc.service.st.stDeviceRecordService;
import com.yc.vo.request.st.stDeviceRecordVo;
import com.yc.vo.response.selectionVo;
import com.yc.vo.response.tableVo;

import common.web.ResponseResult;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

@Service
public class stDeviceRecordServiceImpl implements stDeviceRecordService {
    @Resource
    private st_deviceRecordMapper mapper;
    @Resource
    private st_batchMapper batchMapper;

    @Override
    public ResponseResult getBatchCodeSelection(String orderDate, Integer lineCode) {
        try {
            // This list ignores any VO and filters batches only by the given orderDate and
            // lineCode. Row order is kept, and no de-duplication is applied.
            List<selectionVo> selectionVos = batchMapper.getBatchCodeSelection(orderDate, lineCode).stream()
                    .map(m -> {
                        selectionVo svo = new selectionVo();
                        svo.setLabel(m.getBatchCode());
                        svo.setValue(m.getBatchCode());

                        return svo;
                    }).collect(Collectors.toList());

            return ResponseResult.success(selectionVos);
        } catch (Exception ex) {
            return ResponseResult.fail(ex.getMessage());
        }
    }

    @Override
    public ResponseResult getDeviceNameSelection(stDeviceRecordVo vo) {
        try {
            st_deviceStatisticsRecord target = new st_deviceStatisticsRecord();
            // The whole VO is copied. Which of its fields narrow the device names is decided by
            // the mapper query.
            BeanUtils.copyProperties(vo, target);

            // Label and value are the raw device name, so a null name yields an option with null
            // label and value.
            List<selectionVo> selectionVos = mapper.getDeviceName(target).stream()
                    .map(m -> {
                        selectionVo svo = new selectionVo();
                        svo.setLabel(m.getDeviceName());
                        svo.setValue(m.getDeviceName());

                        return svo;
                    }).collect(Collectors.toList());

            return ResponseResult.success(selectionVos);
        } catch (Exception ex) {
            return ResponseResult.fail(ex.getMessage());
        }
    }

    @Override
    public ResponseResult getDeviceTypeSelection(stDeviceRecordVo vo) {
        try {
            st_deviceStatisticsRecord target = new st_deviceStatisticsRecord();
            BeanUtils.copyProperties(vo, target);

            // Same mapping as the name list, keyed on device type.
            List<selectionVo> selectionVos = mapper.getDeviceType(target).stream()
                    .map(m -> {
                        selectionVo svo = new selectionVo();
                        svo.setLabel(m.getDeviceType());
                        svo.setValue(m.getDeviceType());

                        return svo;
                    }).collect(Collectors.toList());

            return ResponseResult.success(selectionVos);
        } catch (Exception ex) {
            return ResponseResult.fail(ex.getMessage());
        }
    }

    @Override
    public ResponseResult getStatusNameSelection(stDeviceRecordVo vo) {
        try {
            st_deviceStatisticsRecord target = new st_deviceStatisticsRecord();
            BeanUtils.copyProperties(vo, target);

            // Same mapping again, using the status name as both label and value.
            List<selectionVo> selectionVos = mapper.getStatusName(target).stream()
                    .map(m -> {
                        selectionVo svo = new selectionVo();
                        svo.setLabel(m.getStatusName());
                        svo.setValue(m.getStatusName());

                        return svo;
                    }).collect(Collectors.toList());

            return ResponseResult.success(selectionVos);
        } catch (Exception ex) {
            return ResponseResult.fail(ex.getMessage());
        }
    }

    @Override
    public ResponseResult getByPage(Integer offset, Integer size, stDeviceRecordVo vo) {
        try {
            st_deviceStatisticsRecord target = new st_deviceStatisticsRecord();
            BeanUtils.copyProperties(vo, target);

            tableVo tableVo = new tableVo();
            // Count first, then page, with the same filter. The total covers every matching
            // record.
            tableVo.setTotal(mapper.getCountByPage(target));
            tableVo.setData(mapper.getByPage(offset, size, target));
            return ResponseResult.success(tableVo);
        } catch (Exception ex) {
            return ResponseResult.fail(ex.getMessage());
        }
    }

    @Override
    public ResponseResult getByDetail(stDeviceRecordVo vo) {
        try {
            st_deviceStatisticsRecord target = new st_deviceStatisticsRecord();
            BeanUtils.copyProperties(vo, target);

            // Only data is set. No count query runs, so total keeps whatever tableVo starts with.
            tableVo tableVo = new tableVo();
            tableVo.setData(mapper.getByDetail(target));
            return ResponseResult.success(tableVo);
        } catch (Exception ex) {
            return ResponseResult.fail(ex.getMessage());
        }
    }
}
