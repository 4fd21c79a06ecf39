/*
 * JPA entity for one node of the resource tree. parentId points to the parent resource and is null
 * for a top-level node. Roles reach a resource through RoleResourceDO rows.
 */
package io.uok.spacex.security.domain;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * 资源，permissions 为逗号分隔的权限串。
 */
@Entity
public class ResourceDO {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    /**
     * The security tests expect names to be unique across the whole tree, not only among siblings.
     */
    private String name;
    private Long parentId;
    private String permissions;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public String getPermissions() {
        return permissions;
    }

    public void setPermissions(String permissions) {
        this.permissions = permissions;
    }
}
