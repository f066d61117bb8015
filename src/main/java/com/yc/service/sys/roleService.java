package com.yc.service.sys;

import com.yc.vo.request.sys.roleVo;
import com.yc.vo.response.tableVo;

import common.web.ResponseResult;

import java.util.List;

public interface roleService{

	/**
	 * 获取所有数据
	 * @return
	 */
	ResponseResult getAll();
	
	/**
	 * 分页查询数据
	 * @param offset
	 * @param size
	 * @return
	 */
	tableVo getByPage(Integer offset, Integer size, roleVo vo);
	
	/**
	 * 根据Id获取数据
	 * @param id
	 * @return
	 */
	roleVo getById(String id);
	
	/**
	 * 添加
	 * @param vo
	 */
	void add(roleVo vo);
	
	/**
	 * 修改
	 * @param entity
	 */
	void update(roleVo entity);
	
	/**
	 * 删除
	 * @param id
	 */
	void delete(String id);
	
	/**
	 * 批量删除
	 * @param ids
	 */
	void deleteList(List<String> ids);
}
