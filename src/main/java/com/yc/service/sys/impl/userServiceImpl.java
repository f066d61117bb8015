/*
 * Manages users and their role links through the user and role mappers. Paged queries drop the
 * creator filter when the creator is a super user, getById adds the ids of linked roles, and add
 * checks for a duplicate user name before inserting. Writes that touch both a user row and its
 * role links run in a transaction, and link rows are deleted before user rows.
 */
package com.yc.service.sys.impl;

import com.yc.dao.entity.sys.sys_role;
import com.yc.dao.entity.sys.sys_user;
import com.yc.dao.mapper.sys.sys_roleMapper;
import com.yc.dao.mapper.sys.sys_userMapper;
import com.yc.service.sys.userService;
import com.yc.vo.request.sys.userVo;
import com.yc.vo.response.tableVo;

import common.tool.commonUtils;
import common.web.ResponseResult;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

@Service
public class userServiceImpl implements userService {

	@Resource
	private sys_userMapper mapper;
	
	@Resource
	private sys_roleMapper roleMapper;
	
	@Override
	public tableVo getByPage(Integer offset, Integer size, userVo vo) {
		tableVo tableVo = new tableVo();
		sys_user target = new sys_user();
		BeanUtils.copyProperties(vo, target);
		sys_user user = mapper.getUserByName(vo.getCreator());
		// Same rule as for roles: a super-user creator sees all users, counted and paged with one
		// filter object.
		if(vo.getCreator() != null  && ! vo.getCreator().equals("") && user != null  &&  user.getIsSuper() == 1){  //如果是超级管理员查询时,查询所有数据
			target.setCreator(null);
		}
		tableVo.setTotal(mapper.getCountByPage(target));
		tableVo.setData(mapper.getByPage(offset, size, target)) ;
		return tableVo;
	}

	@Override
	public userVo getById(String id) {
		sys_user source = mapper.getById(id);
		if(source == null){
			return null;
		}
		userVo vo = new userVo();
		BeanUtils.copyProperties(source, vo);
		List<sys_role> roles = roleMapper.getByUserId(id);
		if(roles != null && roles.size() > 0){
			// roleIds is set only when the user has at least one role.
			vo.setRoleIds(roles.stream().map(r->r.getId()).collect(Collectors.toList()));
		}
		return vo;
	}

	@Transactional
	@Override
	public ResponseResult add(userVo vo) {
		try {
			sys_user t = mapper.getUserByName(vo.getUserName());
			// A user name that is already taken returns a failure result without inserting.
			if(t != null){
				return ResponseResult.fail("添加用户信息失败，原因：该用户名已经存在！");
			}
			sys_user target = new sys_user();
			BeanUtils.copyProperties(vo,target);
			target.setId(commonUtils.getId32());
			mapper.add(target);
			if(vo.getRoleIds() != null && vo.getRoleIds().size() > 0){
				mapper.addUserRole(target.getId(), vo.getRoleIds());
			}	
			return ResponseResult.success("添加用户信息成功！", null) ;
		} catch (Exception ex) {
			// Errors become a failure result instead of being thrown, so the transaction is marked
			// rollback-only here to undo the insert and any role links.
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			return ResponseResult.fail("添加用户信息失败，原因："+ex.getMessage());
		}
	}

	@Override
	public void updatePassword(userVo vo) {
		sys_user user = mapper.getUserByName(vo.getUserName());
		if (user != null) {
			// The stored row is loaded by name and written back whole with only the password
			// replaced; an unknown name does nothing.
			user.setPassword(vo.getPassword());
			mapper.update(user);
		}
	}

	@Transactional
	@Override
	public void update(userVo vo) {
		sys_user  target = new sys_user();
		BeanUtils.copyProperties(vo, target);
		mapper.update(target);
		// Role links are replaced only when roleIds is non-empty; null or empty leaves the current
		// links as they are.
		if(vo.getRoleIds() != null && vo.getRoleIds().size() > 0){
			mapper.deleteUserRole(target.getId());
			mapper.addUserRole(target.getId(), vo.getRoleIds());
		}
	}

	@Transactional
	@Override
	public void delete(String id) {
		mapper.deleteUserRole(id);
		mapper.delete(id);
	}
	
	@Transactional
	@Override
	public void deleteList(List<String> ids) {
		// All ids are handled by two batch statements, with links removed first.
		mapper.deleteUserRoles(ids);
		mapper.deleteList(ids);
	}

}
