package com.yc.service.pub;

import com.yc.vo.request.pub.channelBindVo;

import common.web.ResponseResult;

import java.util.List;

/**
 * 渠道绑定接口服务
 */
public interface channelBindService {

    /**
     * 根据分页条件查询符合条件的数据
     *
     * @param page  页号
     * @param limit 每页记录数
     * @param obj   查询条件
     * @return 返回符合条件记录
     */
    ResponseResult getByPage(Integer page, Integer limit, channelBindVo obj);

    /**
     * 根据ID查询数据
     *
     * @param code 渠道代码
     * @return 返回数据
     */
    ResponseResult getById(String code);


    /**
     * 根据仓库代码和品牌代码判断该品牌能否绑定
     *
     * @param channelCode 渠道代码
     * @param productCode 品牌代码
     * @return 操作信息
     */
    ResponseResult isCanBindProduct(String channelCode, String productCode);

    /**
     * 根据参数添加
     *
     * @param obj 数据对象
     * @return 操作信息
     */
    ResponseResult add(channelBindVo obj);


    /**
     * 编辑
     *
     * @param obj 数据对象
     * @return 操作信息
     */
    ResponseResult update(channelBindVo obj);


    /**
     * 根据ID删除
     *
     * @param code 渠道代码
     * @return 操作信息
     */
    ResponseResult delete(String code);


    /**
     * 根据参数批量删除
     *
     * @param codes 渠道代码集合
     * @return 操作信息
     */
    ResponseResult deleteList(List<String> codes);
}
