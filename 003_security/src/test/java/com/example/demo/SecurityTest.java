/*
 * Integration tests for the security module, run without a web server: users, roles, the resource
 * tree, Shiro login and permission checks, and the Shiro cache. Helpers save entities through the
 * services. Users are linked to roles by writing UserRoleDO rows directly. The tests use distinct
 * account, role and resource names.
 */
package com.example.demo;

import static org.assertj.core.api.Assertions.assertThat;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.uok.spacex.exception.BusinessException;
import io.uok.spacex.security.dao.RoleResourceDAO;
import io.uok.spacex.security.dao.UserRoleDAO;
import io.uok.spacex.security.domain.QRoleResourceDO;
import io.uok.spacex.security.domain.QUserRoleDO;
import io.uok.spacex.security.domain.ResourceDO;
import io.uok.spacex.security.domain.RoleDO;
import io.uok.spacex.security.domain.UserDO;
import io.uok.spacex.security.domain.UserRoleDO;
import io.uok.spacex.security.dto.QueryUserDTO;
import io.uok.spacex.security.service.ResourceSV;
import io.uok.spacex.security.service.RoleSV;
import io.uok.spacex.security.service.UserSV;

import java.util.List;
import java.util.Set;

import javax.annotation.Resource;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.UsernamePasswordToken;
import org.apache.shiro.authz.UnauthorizedException;
import org.apache.shiro.authz.annotation.RequiresPermissions;
import org.apache.shiro.cache.Cache;
import org.apache.shiro.cache.CacheManager;
import org.apache.shiro.subject.Subject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.annotation.Import;
import org.springframework.data.domain.PageRequest;

@SpringBootTest(properties = "spring.main.web-application-type=none")
@Import(SecurityTest.Reports.class)
class SecurityTest {

    static class Reports {
        @RequiresPermissions("report:view")
        public String view() {
            return "report";
        }
    }

    @Resource
    private UserSV userSV;
    @Resource
    private RoleSV roleSV;
    @Resource
    private ResourceSV resourceSV;
    @Resource
    private UserRoleDAO userRoleDAO;
    @Resource
    private RoleResourceDAO roleResourceDAO;
    @Resource
    private Reports reports;
    @Resource
    private CacheManager cacheManager;

    @AfterEach
    void logout() {
        // Logging out after each test keeps one test's login from carrying into the next.
        SecurityUtils.getSubject().logout();
    }

    /**
     * Static and unsaved: it only builds the object. The name is "用户" plus the account, so a name
     * filter such as "用户zh%" picks out only zhang.
     */
    static UserDO user(String account, String mobile, String email, String status, String password) {
        UserDO user = new UserDO();
        user.setAccount(account);
        user.setName("用户" + account);
        user.setMobile(mobile);
        user.setEmail(email);
        user.setStatus(status);
        user.setPassword(password);
        return user;
    }

    /**
     * Saves at once, so the returned resource already has the id needed to use it as a parent.
     */
    private ResourceDO resource(String name, Long parentId, String permissions) {
        ResourceDO resource = new ResourceDO();
        resource.setName(name);
        resource.setParentId(parentId);
        resource.setPermissions(permissions);
        resourceSV.add(resource);
        return resource;
    }

    /**
     * resourceIds may be null, which gives a role with no resources.
     */
    private RoleDO role(String name, List<Long> resourceIds) {
        RoleDO role = new RoleDO();
        role.setName(name);
        roleSV.add(role, resourceIds);
        return role;
    }

    /**
     * Each such user is active (status "1") with password "secret", and the role link is saved
     * straight through the DAO.
     */
    private UserDO userWithRole(String account, RoleDO role) {
        UserDO user = user(account, null, null, "1", "secret");
        userSV.add(user);
        UserRoleDO userRole = new UserRoleDO();
        userRole.setUserId(user.getId());
        userRole.setRoleId(role.getId());
        userRoleDAO.save(userRole);
        return user;
    }

    private long countUsers(QueryUserDTO query) {
        return userSV.find(query, PageRequest.of(0, 10)).getTotalElements();
    }

    @Test
    void users() {
        UserDO zhang = user("zhang", "13800000001", "zhang@example.com", "1", "pw");
        UserDO li = user("li", "13800000002", "li@example.com", "0", "pw");
        userSV.add(zhang);
        userSV.add(li);

        QueryUserDTO query = new QueryUserDTO();
        query.setMobile("1380000000%");
        // The mobile pattern matches both users; page index 1 with size 1 is the second page and
        // holds one row.
        assertEquals(2, countUsers(query));
        assertEquals(1, userSV.find(query, PageRequest.of(1, 1)).getContent().size());
        // status narrows the same query to li.
        query.setStatus("0");
        assertEquals(1, countUsers(query));
        // Each filter row sets one field alone and must match only zhang; account is given without
        // wildcards.
        for (String[] filter : new String[][]{{"zhang", null, null}, {null, "用户zh%", null}, {null, null, "zhang@%"}}) {
            QueryUserDTO byField = new QueryUserDTO();
            byField.setAccount(filter[0]);
            byField.setName(filter[1]);
            byField.setEmail(filter[2]);
            assertEquals(1, countUsers(byField));
        }

        // account, mobile and email must each be unique on add, and update refuses an email held
        // by another user but accepts a new one.
        assertThrows(BusinessException.class, () -> userSV.add(user("zhang", null, null, "1", "pw")));
        assertThrows(BusinessException.class, () -> userSV.add(user("wang", "13800000002", null, "1", "pw")));
        assertThrows(BusinessException.class, () -> userSV.add(user("wang", null, "li@example.com", "1", "pw")));
        li.setEmail("zhang@example.com");
        assertThrows(BusinessException.class, () -> userSV.update(li));
        li.setEmail("li2@example.com");
        userSV.update(li);
        assertEquals("li2@example.com", userSV.selectByAccount("li").getEmail());

        userSV.delete(li.getId());
        assertNull(userSV.selectByAccount("li"));
    }

    @Test
    void rolesAndResourcesGivePermissions() {
        ResourceDO menu = resource("系统管理", null, null);
        ResourceDO view = resource("用户查看", menu.getId(), "user:view");
        // This string lists two permissions, and the tests expect the space after the comma not to
        // end up in either one.
        ResourceDO edit = resource("用户编辑", menu.getId(), "user:edit, report:view");
        RoleDO role = role("管理员", List.of(view.getId()));
        UserDO user = userWithRole("admin", role);
        assertEquals(Set.of("user:view"), userSV.findUserPermissions(user.getId()));

        role.setName("超级管理员");
        roleSV.update(role, List.of(view.getId(), edit.getId()));
        // Once update is given both resource ids, the set holds all three strings.
        assertEquals(Set.of("user:view", "user:edit", "report:view"), userSV.findUserPermissions(user.getId()));
        assertEquals(1, roleSV.find("超级%", PageRequest.of(0, 10)).getTotalElements());

        // Role names must be unique on both add and update.
        assertThrows(BusinessException.class, () -> role("超级管理员", null));
        RoleDO other = role("访客", null);
        other.setName("超级管理员");
        assertThrows(BusinessException.class, () -> roleSV.update(other, null));

        // Deleting the role removes its user and resource links, after which the user's
        // permissions come back null rather than an empty set.
        roleSV.delete(role.getId());
        assertNull(userSV.findUserPermissions(user.getId()));
        assertFalse(userRoleDAO.exists(QUserRoleDO.userRoleDO.roleId.eq(role.getId())));
        assertFalse(roleResourceDAO.exists(QRoleResourceDO.roleResourceDO.roleId.eq(role.getId())));
    }

    @Test
    void resourceTree() {
        ResourceDO parent = resource("订单", null, null);
        ResourceDO child = resource("订单查看", parent.getId(), "order:view");
        // A second top-level "订单" is refused, and so is renaming the child, which has another
        // parent, to "订单"; adding under parent id 9999L is also expected to fail.
        assertThrows(BusinessException.class, () -> resource("订单", null, null));
        assertThrows(BusinessException.class, () -> resource("退款", 9999L, null));
        child.setName("订单");
        assertThrows(BusinessException.class, () -> resourceSV.update(child));
        // A resource that still has children cannot be deleted, so the child is removed first.
        assertThrows(BusinessException.class, () -> resourceSV.delete(parent.getId()));
        resourceSV.delete(child.getId());
        resourceSV.delete(parent.getId());
        assertThat(resourceSV.findAll()).extracting(ResourceDO::getName).doesNotContain("订单", "订单查看");
    }

    @Test
    void loginAndPermissions() {
        RoleDO role = role("查看者", List.of(resource("用户列表", null, "user:view").getId()));
        userWithRole("viewer", role);
        userSV.add(user("disabled", null, null, "0", "secret"));
        userSV.add(user("nopassword", null, null, "1", null));

        Subject subject = SecurityUtils.getSubject();
        // A wrong password, an unknown account, status "0" and a null stored password must each
        // fail with AuthenticationException and leave the subject unauthenticated.
        for (String[] login : new String[][]{{"viewer", "wrong"}, {"nobody", "secret"}, {"disabled", "secret"}, {"nopassword", "secret"}}) {
            assertThrows(AuthenticationException.class, () -> subject.login(new UsernamePasswordToken(login[0], login[1])));
            assertFalse(subject.isAuthenticated());
        }
        subject.login(new UsernamePasswordToken("viewer", "secret"));
        assertTrue(subject.isAuthenticated());
        assertTrue(subject.isPermitted("user:view"));
        assertFalse(subject.isPermitted("report:view"));
        // viewer lacks report:view, so the proxied call is refused.
        assertThrows(UnauthorizedException.class, () -> reports.view());
    }

    @Test
    void shiroCacheKeysComeBackAsPut() {
        // Cleared first so keys() sees only this test's two entries, whatever the cache held
        // before.
        Cache<Object, String> cache = cacheManager.getCache("keys");
        cache.clear();
        cache.put("a", "1");
        cache.put(List.of(2), "2");
        // Keys come back with their original types, a String and a List, rather than as serialized
        // text.
        assertEquals(Set.of("a", List.of(2)), cache.keys());
    }
}
