/*
 * Builds menu data for the front end from flat menu rows: a per-user navigation tree, a selection
 * list, per-page operation entries, and a paged table of nested menus. Each query loads a flat
 * list from the mapper once. getParentMenus then picks the root rows, those with a null parentId,
 * and getTreeVo or getMenuVo recurse through getChildrenMenus, which rescans that same list for
 * each node. Siblings are ordered by sort at every level. Writes copy view-object properties onto
 * entities by name and pass them to the mapper, and delete removes role links before the menu row.
 */
package com.yc.service.sys.impl;

import com.yc.dao.entity.sys.sys_menu;
import com.yc.dao.entity.sys.sys_user;
import com.yc.dao.mapper.sys.sys_menuMapper;
import com.yc.dao.mapper.sys.sys_userMapper;
import com.yc.service.sys.menuService;
import com.yc.vo.request.sys.menuVo;
import com.yc.vo.response.operateVo;
import com.yc.vo.response.selectionVo;
import com.yc.vo.response.tableVo;
import com.yc.vo.response.treeVo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class menuServiceImpl implements menuService {

	@Resource
	private sys_menuMapper mapper;
	
	@Resource
	private sys_userMapper userMapper;

	@Override
	public List<treeVo> getTree(String userName) {
		List<sys_menu> menus = null;
		sys_user user = userMapper.getUserByName(userName);
		// A user with isSuper == 1 gets every menu from getByIsUse; an unknown name or any other
		// flag falls back to the menus linked to that user name.
		if(user != null && user.getIsSuper() == 1 ){ //如果是超级管理员,获取所有数据
			menus = mapper.getByIsUse();
		} else {
			menus = mapper.getMenuByUsername(userName);
		}
		List<treeVo> treeVos = new ArrayList<>(menus.size());
		// Offset 0 with a limit of the full list size selects every root, so the tree is never
		// paged.
		List<sys_menu> parentMenus = getParentMenus(menus, 0, menus.size());
		for (sys_menu m : parentMenus) {
			treeVos.add(this.getTreeVo(m, menus));
		}
		return treeVos;
	}

	@Override
	public List<selectionVo> getSelection() {
		// Only type 0 rows become options, ordered by sort, with the title as label and the id as
		// value.
		List<selectionVo> vos = mapper.getAll().stream().filter(m -> m.getType() == 0).sorted(Comparator.comparingInt(sys_menu::getSort))
		.map(l->{
			selectionVo t = new selectionVo();
				t.setLabel(l.getTitle());
				t.setValue(l.getId());
				return t;
		}).collect(Collectors.toList());
		return vos;
	}

	@Override
	public List<operateVo> getOperate(String userName, String path) {
		// Keeps the user's entries of any type other than 0 whose path equals the requested path
		// exactly; a row with a null path is excluded.
		return mapper.getMenuByUsername(userName)
				.stream().filter(m -> m.getType() != 0 && m.getPath()!=null && m.getPath().equals(path)).sorted(Comparator.comparingInt(sys_menu::getSort))
				.map(l -> {
					operateVo t = new operateVo();
					t.setLabel(l.getTitle());
					t.setCommand(l.getName());
					t.setIcon(l.getIcon());
					t.setType(l.getComponent());
					t.setOperateType(l.getType());
					return t;
				}).collect(Collectors.toList());
	}
	
	
	@Override
	public tableVo getByPage(Integer offset, Integer size) {
		// Paging applies to root menus only: with 12 roots, offset 10 and size 5 yield two roots,
		// each carrying its whole subtree, while total still reports 12.
		List<sys_menu> menus = mapper.getAll();
		return this.getMenuVos(menus, offset, size);
	}

	@Override
	public menuVo getById(String id) {
		sys_menu source = mapper.getById(id);
		if(source == null){
			return null;
		}
		menuVo vo = new menuVo();
		BeanUtils.copyProperties(source, vo);
		return vo;
	}

	@Override
	public void add(menuVo vo) {
		sys_menu target = new sys_menu();
		BeanUtils.copyProperties(vo, target);
		mapper.add(target);
	}

	@Override
	public void update(menuVo vo) {
		sys_menu  target = new sys_menu();
		BeanUtils.copyProperties(vo, target);
		mapper.update(target);
	}

	@Transactional
	@Override
	public void delete(String id) {
		// Role links are deleted first so no role-menu row is left pointing at the removed menu;
		// @Transactional makes both deletes commit or roll back together when called through the
		// service.
		mapper.deleteRoleMenu(id);
		mapper.delete(id);
	}

	@Override
	public void deleteList(List<String> ids) {
		// Ids are deleted one at a time through delete, in list order.
		for (String id : ids) {
			delete(id);
		}
	}

	/**
	 * 递归获取树信息,生成前端树显示
	 * @param menus
	 * @return
	 */
	private treeVo getTreeVo(sys_menu  parent, List<sys_menu> menus)
	{
		treeVo vo = new treeVo();
		vo.setId(parent.getId());
		vo.setParentId(parent.getParentId());
		vo.setLabel(parent.getTitle());
		vo.setIcon(parent.getIcon());
		// The full list is rescanned for every node, so cost grows with node count times list
		// size; parentId links must not form a cycle or this recursion never ends.
		List<sys_menu>  childrenMenus = getChildrenMenus(menus, parent.getId());
		if(childrenMenus != null && childrenMenus.size() > 0){
			vo.setChildren(new ArrayList<>(childrenMenus.size()));
			for (sys_menu child : childrenMenus) {
				vo.getChildren().add(getTreeVo(child, menus));
			}
		}else {
			// Leaves get an empty children list here, unlike getMenuVo, which leaves it unset.
			vo.setChildren(new ArrayList<>(0));
		}
		return vo;
	}
	

	/**
	 * 获取转换后的vo返回类
	 * @param menus
	 * @return
	 */
	private tableVo getMenuVos(List<sys_menu> menus, Integer offset, Integer size)
	{
		tableVo tableVo = new tableVo();
		List<sys_menu> parentMenus = getParentMenus(menus, offset, size);
		List<menuVo> vos = new ArrayList<>(parentMenus.size());
		for (sys_menu m : parentMenus) {
			vos.add(this.getMenuVo(m, menus));
		}
		// The total counts all roots regardless of offset and size, so the client can work out the
		// number of pages.
		tableVo.setTotal(getParentMenus(menus, 0, menus.size()).size());
		tableVo.setData(vos);
		return tableVo;
	}
	
	private menuVo getMenuVo(sys_menu  parent, List<sys_menu> menus)
	{
		menuVo vo = new menuVo();
		BeanUtils.copyProperties(parent, vo); 
		List<sys_menu>  childrenMenus =  getChildrenMenus(menus, parent.getId());
		// For a leaf the children list is not set by this method.
		if(childrenMenus != null && childrenMenus.size() > 0){
			vo.setChildren(new ArrayList<>(childrenMenus.size()));
			for (sys_menu child : childrenMenus) {
				vo.getChildren().add(getMenuVo(child, menus));
			}
		}
		return vo;
	}

	/**
	 * 获取第一级数据
	 * @param menus
	 * @return
	 */
	private List<sys_menu> getParentMenus(List<sys_menu> menus, Integer offset, Integer size) {
		// Roots are ordered by sort before skip(offset) and limit(size), so a page holds the same
		// roots only while sort values stay the same.
		return menus.stream().filter(m -> m.getParentId() == null).sorted(Comparator.comparingInt(sys_menu::getSort))
				.skip(offset).limit(size).collect(Collectors.toList());
	}
	

	/**
	 * 获取此节点下的所有子节点
	 * @param menus 所有数据
	 * @param id   父节点ID
	 * @return
	 */
	private List<sys_menu> getChildrenMenus(List<sys_menu> menus, String id)
	{
		// Matches direct children only; deeper levels come from the caller's recursion.
		return menus.stream().filter(m -> m.getParentId() != null && m.getParentId().equals(id)).sorted(Comparator.comparingInt(sys_menu::getSort))
				.collect(Collectors.toList());
	}
}
