package com.yc.service.pub;

import com.yc.vo.request.pub.pathVo;

import common.web.ResponseResult;

import java.util.List;

/**
 * 路线代码服务接口
 */
public interface pathService {

    /**
     * 根据分页条件查询符合条件的数据
     *
     * @param page  页号
     * @param limit 每页记录数
     * @param obj   查询条件
     * @return 返回符合条件记录
     */
    ResponseResult getByPage(Integer page, Integer limit, pathVo obj);


    /**
     * 根据ID查询数据
     *
     * @param code 路线代码
     * @return 返回数据
     */
    ResponseResult getById(String code);


    /**
     * 编辑
     *
     * @param obj 数据对象
     * @return 操作信息
     */
    ResponseResult update(pathVo obj);


    /**
     * 根据ID删除
     *
     * @param code 路线代码
     * @return 操作信息
     */
    ResponseResult delete(String code);


    /**
     * 根据参数批量删除
     *
     * @param codes 路线代码集合
     * @return 操作信息
     */
    ResponseResult deleteList(List<String> codes);

}
