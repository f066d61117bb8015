package com.yc.service.sys;

import com.yc.vo.request.sys.userVo;
import com.yc.vo.response.tableVo;

import common.web.ResponseResult;

import java.util.List;

public interface userService {
	
	/**
	 * 分页查询数据
	 * @param offset
	 * @param size
	 * @return
	 */
	tableVo getByPage(Integer offset, Integer size, userVo vo);
	
	/**
	 * 根据Id获取数据
	 * @param id
	 * @return
	 */
	userVo getById(String id);
	
	/**
	 * 添加
	 * @param vo
	 */
	ResponseResult add(userVo vo);
	
	/**
	 * 修改密码
	 * @param vo
	 */
	void updatePassword(userVo vo);
	
	/**
	 * 修改
	 * @param vo
	 */
	void update(userVo vo);
	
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
