package com.yc.service.pub;

import common.web.ResponseResult;

/**
 * 批次接口服务
 */
public interface batchService {

    /**
     * 获取批次代码
     *
     * @return 返回批次代码
     */
    ResponseResult getSelection();


    /**
     * 获取线别分拣模式
     *
     * @return 返回线别分拣模式
     */
    ResponseResult getSortModel();
}
