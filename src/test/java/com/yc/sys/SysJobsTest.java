/*
 * Covers login, the menu tree, roles and users against the sys_ tables. Before each test all five
 * tables are emptied and the five-menu hierarchy from the class comment is rebuilt through
 * menuService.add, so ids, parents and sort values are the same every time. The role and user
 * helpers create records through their services and read the generated id back by name, so tests
 * can link users to roles and roles to menus. makeSuper and menuIds work on the tables directly to
 * set the super flag and to inspect stored role menus.
 */
package com.yc.sys;

import com.yc.service.login.loginService;
import com.yc.service.sys.menuService;
import com.yc.service.sys.roleService;
import com.yc.service.sys.userService;
import com.yc.vo.request.sys.menuVo;
import com.yc.vo.request.sys.roleVo;
import com.yc.vo.request.sys.userVo;
import com.yc.vo.response.selectionVo;
import com.yc.vo.response.treeVo;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;

import java.util.*;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.*;

/**
 * 作业11-14：登录、菜单、角色、用户
 * 菜单：M1(顺序2){M12(顺序1), M11(顺序2){OP 操作 /a}}，M2(顺序1)
 */
@SpringBootTest
class SysJobsTest {
    @Autowired JdbcTemplate jdbc;
    @Autowired loginService loginService;
    @Autowired menuService menuService;
    @Autowired roleService roleService;
    @Autowired userService userService;

    @BeforeEach
    void clean() {
        // The role and user link tables are cleared too, so no link survives from a previous test.
        for (String t : new String[]{"sys_user", "sys_role", "sys_menu", "sys_userRole", "sys_roleMenu"}) {
            jdbc.update("DELETE FROM " + t);
        }
        menu("M1", null, 2, 0, null);
        menu("M2", null, 1, 0, null);
        menu("M11", "M1", 2, 0, "/a");
        menu("M12", "M1", 1, 0, null);
        menu("OP", "M11", 1, 1, "/a");
    }

    /**
     * Only OP uses type 1; it shares path /a with M11, and getOperate returns OP for /a in
     * menuCrud.
     */
    private void menu(String id, String parentId, int sort, int type, String path) {
        menuVo vo = new menuVo();
        vo.setId(id);
        vo.setParentId(parentId);
        vo.setTitle("标题" + id);
        vo.setName("name" + id);
        vo.setSort(sort);
        vo.setType(type);
        vo.setPath(path);
        menuService.add(vo);
    }

    /**
     * The add result is not checked, and the id is read back by name, so role names must be unique
     * within a test.
     */
    private String role(String name, String creator, String... menuIds) {
        roleVo vo = new roleVo();
        vo.setRoleName(name);
        vo.setCreator(creator);
        vo.setMenuIds(Arrays.asList(menuIds));
        roleService.add(vo);
        return jdbc.queryForObject("SELECT id FROM sys_role WHERE roleName = ?", String.class, name);
    }

    /**
     * Passwords are pw plus the name, which the login tests rely on; unlike role(), a failed add
     * fails here.
     */
    private String user(String name, String creator, String... roleIds) {
        userVo vo = new userVo();
        vo.setUserName(name);
        vo.setPassword("pw" + name);
        vo.setCreator(creator);
        vo.setRoleIds(Arrays.asList(roleIds));
        assertEquals(200, userService.add(vo).getCode());
        return jdbc.queryForObject("SELECT id FROM sys_user WHERE userName = ?", String.class, name);
    }

    private void makeSuper(String userName) {
        jdbc.update("UPDATE sys_user SET isSuper = 1 WHERE userName = ?", userName);
    }

    private List<String> menuIds(String roleId) {
        return jdbc.queryForList("SELECT menuId FROM sys_roleMenu WHERE roleId = ? ORDER BY menuId", String.class, roleId);
    }

    @Test
    void login() throws Exception {
        // tom's role lists the menus out of order; boss has no role and gets rights only from
        // isSuper.
        user("tom", "admin", role("r1", "admin", "M2", "M11", "M1", "OP"));
        user("boss", "admin");
        makeSuper("boss");
        loginService.login("tom", "pwtom");
        Exception unknown = assertThrows(Exception.class, () -> loginService.login("nobody", "x"));
        assertFalse(unknown.getMessage().isEmpty());
        assertEquals("tom", loginService.getLoginVoByUsername("tom").getUserName());
        assertEquals(1, loginService.getLoginVoByUsername("boss").getIsSuper());
        // Permission names follow this exact order, and the super user gets all 5 menus.
        assertEquals(Arrays.asList("nameM2", "nameOP", "nameM1", "nameM11"), loginService.getUserPermission("tom"));
        assertEquals(5, loginService.getUserPermission("boss").size());
    }

    @Test
    void loginRefusesWrongPassword() {
        user("tom", "admin");
        // Passwords are compared case-sensitively: pwTOM is refused for pwtom.
        Exception ex = assertThrows(Exception.class, () -> loginService.login("tom", "pwTOM"));
        assertFalse(ex.getMessage().isEmpty());
        userVo vo = new userVo();
        vo.setUserName("tom");
        vo.setPassword("new");
        // updatePassword locates the user by name only; afterwards the old password fails and the
        // new one works.
        userService.updatePassword(vo);
        assertThrows(Exception.class, () -> loginService.login("tom", "pwtom"));
        assertDoesNotThrow(() -> loginService.login("tom", "new"));
    }

    @Test
    void menuCrud() {
        user("tom", "admin", role("r1", "admin", "M11", "M1", "OP"));
        // tom's role covers M1, M11 and OP, so the tree has the single root M1, whose first child
        // is M11.
        List<treeVo> tree = menuService.getTree("tom");
        assertEquals(1, tree.size());
        assertEquals("M11", tree.get(0).getChildren().get(0).getId());
        // The selection lists 4 of the 5 menus, leaving out OP, the only type-1 entry.
        assertEquals(Arrays.asList("M12", "M2", "M1", "M11"),
                menuService.getSelection().stream().map(selectionVo::getValue).collect(Collectors.toList()));
        assertEquals("nameOP", menuService.getOperate("tom", "/a").get(0).getCommand());
        // Total stays 2 for both calls while size 1 returns one row; offset 1 skips the first.
        assertEquals(2, menuService.getByPage(0, 10).getTotal());
        assertEquals(2, menuService.getByPage(1, 1).getTotal());
        assertEquals(1, menuService.getByPage(1, 1).getData().size());
        menuVo vo = menuService.getById("M12");
        vo.setTitle("新标题");
        menuService.update(vo);
        assertEquals("新标题", menuService.getById("M12").getTitle());
        // A null id makes add generate one of 32 characters, which the query below checks through
        // parentId M2.
        menu(null, "M2", 5, 0, null);
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM sys_menu WHERE parentId = 'M2' AND LENGTH(id) = 32", Integer.class));
        menuService.delete("OP");
        menuService.deleteList(Arrays.asList("M12", "M2"));
        assertNull(menuService.getById("OP"));
        // r1 linked M1, M11 and OP; deleting OP drops its link and leaves 2, while removing M12
        // and M2 touches no link of r1.
        assertEquals(2, jdbc.queryForObject("SELECT COUNT(*) FROM sys_roleMenu", Integer.class));
    }

    @Test
    void menuTreeNestsInSortOrder() {
        user("boss", "admin");
        makeSuper("boss");
        List<treeVo> tree = menuService.getTree("boss");
        // Roots and children are ordered by sort: M2 (1) before M1 (2), M12 (1) before M11 (2),
        // and OP nests under M11.
        assertEquals(Arrays.asList("M2", "M1"), tree.stream().map(treeVo::getId).collect(Collectors.toList()));
        treeVo m1 = tree.get(1);
        assertEquals(Arrays.asList("M12", "M11"), m1.getChildren().stream().map(treeVo::getId).collect(Collectors.toList()));
        assertEquals("OP", m1.getChildren().get(1).getChildren().get(0).getId());
        assertEquals("M1", m1.getChildren().get(0).getParentId());
        assertTrue(tree.get(0).getChildren().isEmpty());
    }

    @Test
    void roleCrud() {
        String r1 = role("r1", "tom", "M12", "M1");
        role("r2", "tom");
        role("r3", "ann");
        // getAll ignores creators and returns all 3 roles.
        assertEquals(3, ((List<?>) roleService.getAll().getData()).size());
        roleVo filter = new roleVo();
        filter.setCreator("tom");
        assertEquals(2, roleService.getByPage(0, 1, filter).getTotal());
        assertEquals(1, roleService.getByPage(0, 1, filter).getData().size());
        roleVo vo = roleService.getById(r1);
        // Only M12 comes back though M1 was also given, matching roleUpdateAddsParentMenus, where
        // the stored parents are left out of getMenuIds.
        assertEquals(Collections.singletonList("M12"), vo.getMenuIds());
        vo.setRoleName("角色1");
        vo.setMenuIds(Collections.singletonList("M2"));
        roleService.update(vo);
        assertEquals("角色1", roleService.getById(r1).getRoleName());
        // Update replaces the menu links rather than adding to them, so only M2 remains.
        assertEquals(Collections.singletonList("M2"), menuIds(r1));
        String u = user("tom", "admin", r1);
        roleService.delete(r1);
        assertNull(roleService.getById(r1));
        assertTrue(menuIds(r1).isEmpty());
        // Deleting the role removes its menu links and the user's role link; getRoleIds then
        // returns null, not an empty list.
        assertNull(userService.getById(u).getRoleIds());
    }

    @Test
    void roleUpdateAddsParentMenus() {
        String r1 = role("r1", "tom");
        roleVo vo = roleService.getById(r1);
        vo.setMenuIds(Arrays.asList("OP", "M12"));
        roleService.update(vo);
        // Giving OP and M12 stores their ancestors M1 and M11 as well, 4 links, yet getMenuIds
        // still returns only the two chosen.
        assertEquals(Arrays.asList("M1", "M11", "M12", "OP"), menuIds(r1));
        assertEquals(Arrays.asList("M12", "OP"), roleService.getById(r1).getMenuIds().stream().sorted().collect(Collectors.toList()));
        // 新增角色同样补全上级菜单
        assertEquals(Arrays.asList("M1", "M11", "OP"), menuIds(role("r2", "tom", "OP")));
    }

    @Test
    void superCreatorSeesAllUsersAndRoles() {
        role("r1", "tom");
        role("r2", "ann");
        user("u1", "tom");
        user("u2", "ann");
        user("boss", "admin");
        makeSuper("boss");
        roleVo roles = new roleVo();
        roles.setCreator("tom");
        assertEquals(1, roleService.getByPage(0, 10, roles).getTotal());
        roles.setCreator("boss");
        // tom sees only his own role, but for a super user the creator filter is lifted: boss sees
        // both roles, and below 3 users against ann's 1.
        assertEquals(2, roleService.getByPage(0, 10, roles).getTotal());
        userVo users = new userVo();
        users.setCreator("ann");
        assertEquals(1, userService.getByPage(0, 10, users).getTotal());
        users.setCreator("boss");
        assertEquals(3, userService.getByPage(0, 10, users).getTotal());
    }

    @Test
    void userCrud() {
        String r1 = role("r1", "admin");
        String r2 = role("r2", "admin");
        String u1 = user("u1", "admin", r1, r2);
        String u2 = user("u2", "admin");
        user("u3", "admin", r2);
        userVo filter = new userVo();
        filter.setCreator("admin");
        // Total is 3 while page size 2 returns two rows.
        assertEquals(3, userService.getByPage(0, 2, filter).getTotal());
        assertEquals(2, userService.getByPage(0, 2, filter).getData().size());
        userVo vo = userService.getById(u1);
        assertEquals("u1", vo.getUserName());
        assertEquals(new HashSet<>(Arrays.asList(r1, r2)), new HashSet<>(vo.getRoleIds()));
        vo.setRoleIds(Collections.singletonList(r1));
        vo.setCreator("ann");
        userService.update(vo);
        assertEquals(Collections.singletonList(r1), userService.getById(u1).getRoleIds());
        assertEquals("ann", jdbc.queryForObject("SELECT creator FROM sys_user WHERE id = ?", String.class, u1));
        // update changed roles and creator but left the stored password as pwu1.
        assertEquals("pwu1", jdbc.queryForObject("SELECT password FROM sys_user WHERE id = ?", String.class, u1));
        userService.delete(u2);
        assertNull(userService.getById(u2));
        userService.deleteList(jdbc.queryForList("SELECT id FROM sys_user", String.class));
        // deleteList over every id leaves no user and no user-role link.
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM sys_user", Integer.class)
                + jdbc.queryForObject("SELECT COUNT(*) FROM sys_userRole", Integer.class));
    }

    @Test
    void takenUserNameRefused() {
        user("tom", "admin");
        userVo vo = new userVo();
        vo.setUserName("tom");
        vo.setPassword("other");
        // A taken name is refused and the original row stays the only one.
        assertNotEquals(200, userService.add(vo).getCode());
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM sys_user WHERE userName = 'tom'", Integer.class));
        // 用户角色写入失败（同一角色两次）：用户也不保存
        String r1 = role("r1", "admin");
        vo.setUserName("ann");
        vo.setRoleIds(Arrays.asList(r1, r1));
        assertNotEquals(200, userService.add(vo).getCode());
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM sys_user WHERE userName = 'ann'", Integer.class));
    }
}
