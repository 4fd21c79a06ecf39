/*
 * Handles roles and their links to resources and users. The class-level @Transactional makes each
 * public method one transaction, which the @Modifying deletes it calls rely on, and which makes a
 * role row and its link rows commit or roll back together. Add and update first check for a
 * duplicate role name, then write the role, then write one RoleResourceDO per resource id.
 */
package io.uok.spacex.security.service.impl;

import com.google.common.collect.Lists;
import com.querydsl.core.types.ExpressionUtils;
import com.querydsl.core.types.Predicate;

import io.uok.spacex.exception.BusinessException;
import io.uok.spacex.security.dao.RoleDAO;
import io.uok.spacex.security.dao.RoleResourceDAO;
import io.uok.spacex.security.dao.UserRoleDAO;
import io.uok.spacex.security.domain.QRoleDO;
import io.uok.spacex.security.domain.RoleDO;
import io.uok.spacex.security.domain.RoleResourceDO;
import io.uok.spacex.security.service.RoleSV;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

@Transactional
public class RoleSVImpl implements RoleSV {

    @Resource
    private RoleDAO roleDAO;
    @Resource
    private UserRoleDAO userRoleDAO;
    @Resource
    private RoleResourceDAO roleResourceDAO;

    @Override
    public Page<RoleDO> find(String name, Pageable pageable) {
        QRoleDO qRole = QRoleDO.roleDO;

        List<Predicate> predicates = Lists.newArrayList();
        // The name goes into like unchanged, so a partial match needs caller-supplied wildcards,
        // for example "adm%" to match "admin".
        if (!StringUtils.isEmpty(name)) {
            predicates.add(qRole.name.like(name));
        }
        return roleDAO.findAll(ExpressionUtils.allOf(predicates), pageable);
    }

    @Override
    public void add(RoleDO role, List<Long> resourceIds) {
        QRoleDO qRole = QRoleDO.roleDO;
        boolean exists = roleDAO.exists(qRole.name.eq(role.getName()));
        if (exists) {
            throw new BusinessException("添加角色失败，存在重复的角色名称");
        }
        // The role is saved first because saveRoleResources reads role.getId() afterwards.
        roleDAO.save(role);

        if (CollectionUtils.isEmpty(resourceIds)) {
            return;
        }

        saveRoleResources(role.getId(), resourceIds);
    }

    /**
     * Builds one link row per id, so resourceIds [3, 5] for role 2 gives rows (2, 3) and (2, 5),
     * stored in one saveAll call; duplicate ids give duplicate rows.
     */
    private void saveRoleResources(Long roleId, List<Long> resourceIds) {
        List<RoleResourceDO> roleResources = Lists.newArrayList();
        for (Long resourceId : resourceIds) {
            RoleResourceDO roleResourceDO = new RoleResourceDO();
            roleResourceDO.setRoleId(roleId);
            roleResourceDO.setResourceId(resourceId);
            roleResources.add(roleResourceDO);
        }
        roleResourceDAO.saveAll(roleResources);
    }

    @Override
    public void update(RoleDO role, List<Long> resourceIds) {
        QRoleDO qRole = QRoleDO.roleDO;
        boolean exists = roleDAO.exists(qRole.name.eq(role.getName()).and(qRole.id.ne(role.getId())));
        if (exists) {
            throw new BusinessException("修改角色失败，存在重复的角色名称");
        }
        roleDAO.save(role);

        // Links are replaced rather than merged: every old row for the role goes first, so an
        // empty or null resourceIds leaves the role with no resources.
        roleResourceDAO.deleteResourceRels(role.getId());
        if (CollectionUtils.isEmpty(resourceIds)) {
            return;
        }

        saveRoleResources(role.getId(), resourceIds);
    }

    @Override
    public void delete(Long roleId) {
        // Link rows go before the role row so no user or resource link is left pointing at a
        // removed role.
        userRoleDAO.deleteByRoleId(roleId);
        roleResourceDAO.deleteResourceRels(roleId);
        roleDAO.deleteById(roleId);
    }

}
