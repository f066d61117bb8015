/*
 * Declares lookups for device statistics records. These are option lists for batch code, device
 * name, device type and status name, plus paged and detail queries filtered by stDeviceRecordVo.
 */
package com.yc.service.st;

import com.yc.vo.request.st.stDeviceRecordVo;

import common.web.ResponseResult;

public interface stDeviceRecordService {
    ResponseResult getBatchCodeSelection(String orderDate, Integer lineCode);

    ResponseResult getDeviceNameSelection(stDeviceRecordVo vo);

    ResponseResult getDeviceTypeSelection(stDeviceRecordVo vo);

    ResponseResult getStatusNameSelection(stDeviceRecordVo vo);

    ResponseResult getByPage(Integer offset, Integer size, stDeviceRecordVo vo);

    ResponseResult getByDetail(stDeviceRecordVo vo);

}
