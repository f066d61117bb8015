package com.yc.service.pub;

import com.yc.vo.request.pub.productVo;
import com.yc.vo.response.selectionVo;
import com.yc.vo.response.tableVo;

import common.web.ResponseResult;

import java.util.List;

/**
 * 商品品牌接口服务
 */
public interface productService {

    /**
     * 获取商品类别选择
     *
     * @return 返回商品类别
     */
    ResponseResult getTypeSelection();

    /**
     * 获取上一个商品品牌代码
     *
     * @return 返回商品品牌代码
     */
    tableVo getNew();

    /**
     * 根据分页条件查询符合条件的数据
     *
     * @param page  页号
     * @param limit 每页记录数
     * @param obj   查询条件
     * @return 返回符合条件记录
     */
    tableVo getByPage(Integer page, Integer limit, productVo obj);

    /**
     * 根据ID查询数据
     *
     * @param code 商品品牌代码
     * @return 返回数据
     */
    productVo getById(String code);

    /**
     * 根据参数添加
     *
     * @param obj 数据对象
     * @return 操作信息
     */
    ResponseResult add(productVo obj);

    /**
     * 编辑
     *
     * @param obj 数据对象
     * @return 无返回
     */
    void update(productVo obj);

    /**
     * 根据指定ID删除
     *
     * @param code 商品品牌代码
     * @return 无返回
     */
    void delete(String code);

    /**
     * 获取商品品牌选择项
     *
     * @return 返回选择列表
     */
    List<selectionVo> getSelection();
}
