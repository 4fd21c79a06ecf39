/*
 * Manages the resource tree through ResourceDAO. It enforces that names are unique, that a new
 * node's parent exists, and that a node with children cannot be deleted. Each rule is a Querydsl
 * exists check that throws BusinessException before any write happens.
 */
package io.uok.spacex.security.service.impl;

import com.google.common.collect.Lists;

import io.uok.spacex.exception.BusinessException;
import io.uok.spacex.security.dao.ResourceDAO;
import io.uok.spacex.security.domain.QResourceDO;
import io.uok.spacex.security.domain.ResourceDO;
import io.uok.spacex.security.service.ResourceSV;

import java.util.List;

import javax.annotation.Resource;

public class ResourceSVImpl implements ResourceSV {

    @Resource
    private ResourceDAO resourceDAO;

    @Override
    public List<ResourceDO> findAll() {
        return Lists.newArrayList(resourceDAO.findAll());
    }

    @Override
    public void add(ResourceDO resource) {
        QResourceDO qResource = QResourceDO.resourceDO;

        boolean exists = resourceDAO.exists(qResource.name.eq(resource.getName()));
        if (exists) {
            throw new BusinessException("新增失败，存在重名节点！");
        }

        // A null or non-positive parentId marks a top-level node and skips the parent lookup; for
        // parentId 7, a row with id 7 must exist.
        if (resource.getParentId() != null && resource.getParentId() > 0) {
            exists = resourceDAO.exists(qResource.id.eq(resource.getParentId()));
            if (!exists) {
                throw new BusinessException("新增失败，上级节点不存在！");
            }
        }

        resourceDAO.save(resource);
    }

    @Override
    public void update(ResourceDO resource) {
        QResourceDO qResource = QResourceDO.resourceDO;
        // Excluding the row's own id lets a resource keep its current name while other fields
        // change.
        boolean exists = resourceDAO.exists(qResource.name.eq(resource.getName()).and(qResource.id.ne(resource.getId())));
        if (exists) {
            throw new BusinessException("修改失败，存在重名节点！");
        }
        resourceDAO.save(resource);
    }

    @Override
    public void delete(Long resourceId) {
        QResourceDO qResource = QResourceDO.resourceDO;
        // Only direct children are checked: any row whose parentId equals resourceId blocks the
        // delete.
        boolean exists = resourceDAO.exists(qResource.parentId.eq(resourceId));
        if (exists) {
            throw new BusinessException("当前资源有关联的子节点，删除失败");
        }

        resourceDAO.deleteById(resourceId);
    }

}
