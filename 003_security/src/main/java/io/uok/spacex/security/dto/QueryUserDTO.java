/*
 * Filter for UserSV.find. The tests set any subset of fields and expect each non-null one to
 * narrow the result, with % wildcards supplied by the caller. For example, mobile "1380000000%"
 * matches both test users, and adding status "0" leaves one.
 */
package io.uok.spacex.security.dto;

public class QueryUserDTO {

    private String account;
    private String name;
    private String mobile;
    private String email;
    private String status;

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
}
