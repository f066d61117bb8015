package com.yc.service.pub;

import com.yc.vo.request.pub.subLineVo;
import com.yc.vo.response.selectionVo;
import com.yc.vo.response.tableVo;

import java.util.List;

/**
 * 子线别接口服务
 */
public interface subLineService {

    /**
     * 根据线别代码获取选择项
     *
     * @return 返回选择列表
     */
    List<selectionVo> getSubLineSelection(Integer lineId);


    /**
     * 根据分页条件查询符合条件的数据
     *
     * @param page  页号
     * @param limit 每页记录数
     * @return 返回数据
     */
    tableVo getByPage(Integer page, Integer limit, Integer lineId);


    /**
     * 根据ID查询数据
     *
     * @param id ID
     * @return 返回数据
     */
    subLineVo getById(String id);


    /**
     * 根据参数添加
     *
     * @param obj 数据对象
     * @return 无返回
     */
    void add(subLineVo obj);


    /**
     * 编辑
     *
     * @param obj 数据对象
     * @return 无返回
     */
    void update(subLineVo obj);


    /**
     * 根据ID删除
     *
     * @param id ID
     * @return 无返回
     */
    void delete(String id);


    /**
     * 根据参数批量删除
     *
     * @param ids ID集合
     * @return 无返回
     */
    void deleteList(List<String> ids);

}
