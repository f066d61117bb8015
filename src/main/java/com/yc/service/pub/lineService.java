package com.yc.service.pub;

import com.yc.vo.request.pub.lineVo;

import common.web.ResponseResult;

import java.util.List;

/**
 * 线别接口服务
 */
public interface lineService {

    /**
     * 获取线别Code选择项里
     *
     * @return 返回线别代码选择项
     */
    ResponseResult getLineSelection();


    /**
     * 获取线别Id选择项
     *
     * @return 返回线别ID选择
     */
    ResponseResult getLineSelectionInt();


    /**
     * 根据分页条件查询符合条件的数据
     *
     * @param page  页号
     * @param limit 每页记录数
     * @param obj   查询条件
     * @return 返回符合条件记录
     */
    ResponseResult getByPage(Integer page, Integer limit, lineVo obj);

    /**
     * 根据ID查询数据
     *
     * @param code 线别代码
     * @return 返回数据
     */
    ResponseResult getById(String code);

    /**
     * 根据参数添加
     *
     * @param obj 数据对象
     * @return 添加后返回信息
     */
    ResponseResult add(lineVo obj);

    /**
     * 编辑
     *
     * @param obj 数据对象
     * @return 操作信息
     */
    ResponseResult update(lineVo obj);


    /**
     * 根据ID删除
     *
     * @param code 线别代码
     * @return 操作信息
     */
    ResponseResult delete(String code);

    /**
     * 根据参数批量删除
     *
     * @param codes 线别代码集合
     * @return 操作信息
     */
    ResponseResult deleteList(List<String> codes);
}
