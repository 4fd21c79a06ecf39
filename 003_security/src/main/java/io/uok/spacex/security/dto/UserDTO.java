/*
 * Mirrors UserDO without its password field and adds permissions, the strings a user gains through
 * roles and resources.
 */
package io.uok.spacex.security.dto;

import java.io.Serializable;
import java.util.Set;

/**
 * 登录用户，保存在 Shiro 会话中。
 */
public class UserDTO implements Serializable {

    /**
     * Fixed at 1L, so serialized instances stay readable while the class stays compatible.
     */
    private static final long serialVersionUID = 1L;

    private Long id;
    private String account;
    private String name;
    private String mobile;
    private String email;
    private String status;
    /**
     * A Set, so a permission string reached through several resources appears only once.
     */
    private Set<String> permissions;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Set<String> getPermissions() {
        return permissions;
    }

    public void setPermissions(Set<String> permissions) {
        this.permissions = permissions;
    }
}
