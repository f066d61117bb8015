package com.yc.service.pub;

import com.yc.vo.request.pub.channelVo;

import common.web.ResponseResult;

/**
 * 渠道接口服务
 */
public interface channelService {

    /**
     * 获取渠道类别选择
     *
     * @return 返回渠道类别
     */
    ResponseResult getTypeSelection();

    /**
     * 根据仓库获取渠道选择
     *
     * @param lineCode 分拣线编码
     * @return 返回渠道集合
     */
    ResponseResult getSelection(Integer lineCode);

    /**
     * 根据分页条件查询符合条件的数据
     *
     * @param page  页号
     * @param limit 每页记录数
     * @param obj   查询条件
     * @return 返回符合条件记录
     */
    ResponseResult getByPage(Integer page, Integer limit, channelVo obj);


    /**
     * 根据ID查询数据
     *
     * @param id 渠道代码
     * @return 返回数据
     */
    ResponseResult getById(String id);


    /**
     * 根据参数添加
     *
     * @param obj 数据对象
     * @return 操作信息
     */
    ResponseResult add(channelVo obj);


    /**
     * 编辑
     *
     * @param obj 数据对象
     * @return 操作信息
     */
    ResponseResult update(channelVo obj);


    /**
     * 根据ID删除
     *
     * @param code 渠道代码
     * @return 操作信息
     */
    ResponseResult delete(String code);

}
