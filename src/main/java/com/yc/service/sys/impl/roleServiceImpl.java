/*
 * Manages roles and their menu grants on top of the role, menu and user mappers. The menu tree
 * travels in reduced form. getById reports only the leaf menus a role holds, and add and update
 * expand the submitted ids back to include every ancestor before writing role-menu links. Paged
 * queries drop the creator filter when the creator is a super user, and deletes clear link rows
 * before the role row.
 */
package com.yc.service.sys.impl;

import com.yc.dao.entity.sys.sys_menu;
import com.yc.dao.entity.sys.sys_role;
import com.yc.dao.entity.sys.sys_user;
import com.yc.dao.mapper.sys.sys_menuMapper;
import com.yc.dao.mapper.sys.sys_roleMapper;
import com.yc.dao.mapper.sys.sys_userMapper;
import com.yc.service.sys.roleService;
import com.yc.vo.request.sys.roleVo;
import com.yc.vo.response.tableVo;

import common.tool.commonUtils;
import common.web.ResponseResult;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class roleServiceImpl implements roleService{

	@Resource
	private sys_roleMapper mapper; 
	
	@Resource
	private sys_menuMapper menuMapper;
	
	@Resource
	private sys_userMapper userMapper;
	
	@Override
	public ResponseResult getAll() {
		return ResponseResult.success(mapper.getAll());
	}

	@Override
	public tableVo getByPage(Integer offset, Integer size, roleVo vo) {
		tableVo tableVo = new tableVo();
		sys_role target = new sys_role();
		BeanUtils.copyProperties(vo, target);
		sys_user user = userMapper.getUserByName(vo.getCreator());
		// When the creator names a user with isSuper == 1, the creator filter is cleared so count
		// and page cover all roles; a null, empty or unknown creator keeps the copied filter.
		if(vo.getCreator() != null  && ! vo.getCreator().equals("") && user != null  &&  user.getIsSuper() == 1){  //如果是超级管理员查询时,查询所有数据
			target.setCreator(null);
		}
		// Count and page use the same filter object, so the total matches the rows being paged.
		tableVo.setTotal(mapper.getCountByPage(target));
		tableVo.setData(mapper.getByPage(offset, size, target)) ;
		return tableVo;
	}

	@Override
	public roleVo getById(String id) {
		sys_role source = mapper.getById(id);
		if(source == null){
			return null;
		}
		roleVo vo = new roleVo();
		BeanUtils.copyProperties(source, vo);
		List<sys_menu> menus = menuMapper.getByRoleId(id);
		if(menus != null && menus.size() > 0){
			// Only non-root menus with no child in the role's own list are kept: with A a root, B
			// under A and C under B, menuIds is [C].
			vo.setMenuIds(menus.stream().filter(m->m.getParentId() != null && ! isHasChildren(m.getId(), menus)).map(m->m.getId()).collect(Collectors.toList()));
		} else {
			vo.setMenuIds(new ArrayList<>(0));
		}
		return vo;
	}

	@Transactional
	@Override
	public void add(roleVo vo) {
		sys_role target = new sys_role();
		BeanUtils.copyProperties(vo, target);
		// The id is assigned before the insert so the link rows below can refer to it.
		target.setId(commonUtils.getId32());
		mapper.add(target);
		if(vo.getMenuIds() != null && vo.getMenuIds().size() > 0){
			mapper.addRoleMenu(target.getId(), this.getAllMenus(vo.getMenuIds()));
		}
	}

	@Transactional
	@Override
	public void update(roleVo vo) {
		sys_role target = new sys_role();
		BeanUtils.copyProperties(vo, target);
		mapper.update(target);
		// A null menuIds leaves existing links untouched, an empty list deletes them all, and a
		// non-empty list replaces them with the expanded set.
		if(vo.getMenuIds() != null){
			mapper.deleteRoleMenu(target.getId());
		}
		if(vo.getMenuIds() != null && vo.getMenuIds().size() > 0){
			List<String> menuIds = this.getAllMenus(vo.getMenuIds());
			mapper.addRoleMenu(target.getId(), menuIds);
		}
	}

	@Transactional
	@Override
	public void delete(String id) {
		// User and menu links are removed before the role row, within one transaction.
		mapper.deleteUserRole(id);
		mapper.deleteRoleMenu(id);
		mapper.delete(id);
	}

	@Override
	public void deleteList(List<String> ids) {
		for (String id : ids) {
			this.delete(id);
		}
	}
	
	/**
	 * 判断一个节点下是否有子节点存在.   用来用户获取已有权限数据时不获取第一级数据,前端传回时,后端补全第一级.
	 * @param id
	 * @param menus
	 * @return
	 */
	private boolean isHasChildren(String id, List<sys_menu> menus) {
		List<sys_menu> children = menus.stream().filter(m ->m.getParentId() != null && m.getParentId().equals(id)).collect(Collectors.toList());
		return children.size() > 0;
	}
	
	
	/**
	 * 由于前端提交的数据少第一级,所以接收时补全
	 * @param sourcesMenuIds
	 * @return
	 */
	private List<String> getAllMenus(List<String> sourcesMenuIds)
	{
		List<String> menuIds = new LinkedList<>();
		List<String> tempMenuIds = null;
		for (String menuId : sourcesMenuIds) {
			// Each selected id adds itself and its ancestor chain, skipping ids already collected:
			// for [C, D], with C under B under A and D under B, the result is [C, B, A, D].
			tempMenuIds = this.getAllMenusById(menuId).stream().filter(x->!menuIds.contains(x)).collect(Collectors.toList());
			menuIds.addAll(tempMenuIds);
		}
		return menuIds;
	}
	
 
	/**
	 * 递归获取所选中的节点的所有上一级节点
	 * @param menuId
	 * @return
	 */
	private List<String> getAllMenusById(String menuId)
	{
		// One mapper lookup per level, walking parentId up to a root; the starting id comes first
		// in the result.
		List<String> menuIds = new LinkedList<>();
		menuIds.add(menuId);
		sys_menu menu = menuMapper.getById(menuId);
		if(menu.getParentId() != null){
			menuIds.addAll(getAllMenusById(menu.getParentId()));
		}
		return menuIds;
	}
 
}
