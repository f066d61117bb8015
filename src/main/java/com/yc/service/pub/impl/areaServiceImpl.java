/*
 * Provides area CRUD by copying between the areaVo request object and the pub_area entity with
 * BeanUtils.copyProperties, then delegating to pub_areaMapper. Paging runs two queries on the same
 * filter, one for the total and one for the page rows, and puts both into a tableVo. Every method
 * catches exceptions and returns a failure ResponseResult with the exception message instead of
 * throwing.
 */
package com.yc.service.pub.impl;

import com.yc.dao.entity.pub.pub_area;
import com.yc.dao.mapper.pub.pub_areaMapper;
import com.yc.service.pub.areaService;
import com.yc.vo.request.pub.areaVo;
import com.yc.vo.response.tableVo;

import common.web.ResponseResult;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

/**
 * 区域接口服务实现类
 */
@Service
public class areaServiceImpl implements areaService {

    @Resource
    private pub_areaMapper mapper;    //操作数据库


    /**
     * 根据分页条件查询符合条件的数据
     *
     * @param page  页号
     * @param limit 每页记录数
     * @param obj   查询条件
     * @return 返回符合条件记录
     */
    @Override
    public ResponseResult getByPage(Integer page, Integer limit, areaVo obj) {
        try {
            tableVo tableVo = new tableVo();
            pub_area target = new pub_area();
            // copyProperties copies only properties whose names and types match on both classes;
            // the rest keep their default values in target.
            BeanUtils.copyProperties(obj, target);
            // The total comes from a separate count with the same filter, so it covers every
            // matching row, not only the requested page.
            tableVo.setTotal(this.mapper.getCountByPage(target));
            tableVo.setData(this.mapper.getByPage(page, limit, target));
            return ResponseResult.success(tableVo);
        } catch (Exception ex) {
            return ResponseResult.fail(ex.getMessage());
        }
    }

    /**
     * 根据ID查询数据
     *
     * @param code 区域代码
     * @return 返回数据
     */
    @Override
    public ResponseResult getById(String code) {
        try {
            pub_area source = this.mapper.getById(code);
            // If no area matches, the method returns a failure.
            if (source == null) {
                return ResponseResult.fail("区域信息不存在！");
            }
            areaVo obj = new areaVo();
            // The copy runs from entity to VO, the reverse of add and update.
            BeanUtils.copyProperties(source, obj);
            return ResponseResult.success(obj);
        } catch (Exception ex) {
            return ResponseResult.fail(ex.getMessage());
        }
    }

    /**
     * 根据参数添加
     *
     * @param obj 数据对象
     * @return ResponseResult
     */
    @Override
    public ResponseResult add(areaVo obj) {
        try {
            pub_area target = new pub_area();
            BeanUtils.copyProperties(obj, target);
            // The new area is written by the mapper's add, using whatever fields the copy filled.
            this.mapper.add(target);
            return ResponseResult.success("添加分区域信息成功！", null);
        } catch (Exception ex) {
            return ResponseResult.fail("添加区域信息失败，原因：" + ex.getMessage());
        }
    }

    /**
     * 编辑
     *
     * @param obj 数据对象
     * @return ResponseResult
     */
    @Override
    public ResponseResult update(areaVo obj) {
        try {
            pub_area target = new pub_area();
            BeanUtils.copyProperties(obj, target);
            // The mapper's update receives the full copied entity.
            this.mapper.update(target);
            return ResponseResult.success("编辑区域信息成功！", null);
        } catch (Exception ex) {
            return ResponseResult.fail("编辑区域信息失败，原因：" + ex.getMessage());
        }
    }

    /**
     * 根据ID删除
     *
     * @param code 区域Id
     * @return ResponseResult
     */
    @Override
    public ResponseResult delete(String code) {
        try {
            this.mapper.delete(code);
            return ResponseResult.success("删除区域信息成功！", null);
        } catch (Exception ex) {
            return ResponseResult.fail("删除区域信息失败，原因：" + ex.getMessage());
        }
    }

    /**
     * 根据参数批量删除
     *
     * @param codeList 区域代码集合
     * @return ResponseResult
     */
    @Override
    public ResponseResult deleteList(List<String> codeList) {
        try {
            // The whole code list goes to the mapper in a single call.
            this.mapper.deleteList(codeList);
            return ResponseResult.success("批量删除区域信息成功！", null);
        } catch (Exception ex) {
            return ResponseResult.fail("批量删除区域信息失败，原因：" + ex.getMessage());
        }
    }
}
