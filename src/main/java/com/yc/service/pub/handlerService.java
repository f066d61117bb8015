package com.yc.service.pub;

import com.yc.vo.request.pub.handlerVo;

import common.web.ResponseResult;

import java.util.List;

/**
 * 装卸队信息接口服务
 */
public interface handlerService {

    /**
     * 根据分页条件查询符合条件的数据
     *
     * @param page  页号
     * @param limit 每页记录数
     * @param obj   查询条件
     * @return 返回符合条件记录
     */
    ResponseResult getByPage(Integer page, Integer limit, handlerVo obj);

    /**
     * 根据ID查询数据
     *
     * @param id 装卸队ID
     * @return 返回数据
     */
    ResponseResult getById(String id);

    /**
     * 根据参数添加
     *
     * @param obj 数据对象
     * @return 操作信息
     */
    ResponseResult add(handlerVo obj);

    /**
     * 编辑
     *
     * @param obj 数据对象
     * @return 操作信息
     */
    ResponseResult update(handlerVo obj);

    /**
     * 根据ID删除
     *
     * @param id 装卸队ID
     * @return 操作信息
     */
    ResponseResult delete(String id);

    /**
     * 根据参数批量删除
     *
     * @param ids 装卸队ID集合
     * @return 操作信息
     */
    ResponseResult deleteList(List<String> ids);

}
