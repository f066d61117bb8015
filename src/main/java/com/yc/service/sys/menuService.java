package com.yc.service.sys;

import com.yc.vo.request.sys.menuVo;
import com.yc.vo.response.operateVo;
import com.yc.vo.response.selectionVo;
import com.yc.vo.response.tableVo;
import com.yc.vo.response.treeVo;

import java.util.List;

public interface menuService {
	/**
	 * 获取登陆用户访问树
	 * @param userName
	 * @return
	 */
	List<treeVo> getTree(String userName);
	
	/**
	 * 获取映射选择项
	 * @return
	 */
	List<selectionVo> getSelection();

	/**
	 * 根据当前登陆用户的访问的路径获取他拥有的操作权限
	 * @param userName 用户名
	 * @param path 路径
	 * @return
	 */
	List<operateVo> getOperate(String userName, String path);
	
	/**
	 * 分页查询数据
	 * @param offset
	 * @param size
	 * @return
	 */
	tableVo getByPage(Integer offset, Integer size);
	
	/**
	 * 根据Id获取数据
	 * @param id
	 * @return
	 */
	menuVo getById(String id);
	
	/**
	 * 添加
	 * @param vo
	 */
	void add(menuVo vo);
	
	/**
	 * 修改
	 * @param vo
	 */
	void update(menuVo vo);
	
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
