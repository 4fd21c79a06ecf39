/*
 * A Shiro realm that authenticates users against accounts looked up through UserSV and authorizes
 * them with string permissions. Authentication checks that the account exists, is active and has a
 * password. It then returns a UserDTO copy of the account as the principal, together with the
 * stored password for Shiro's credentials matcher to compare. Authorization reads that UserDTO
 * back from the principals, loads its permissions by id, and stores them both on the principal and
 * in the returned info. setUserSV must be called before either step runs.
 */
package io.uok.spacex.security.shiro;

import io.uok.spacex.exception.BusinessException;
import io.uok.spacex.exception.UnauthenticatedException;
import io.uok.spacex.security.domain.UserDO;
import io.uok.spacex.security.dto.UserDTO;
import io.uok.spacex.security.service.UserSV;

import java.util.Set;

import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.AuthenticationInfo;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.authc.SimpleAuthenticationInfo;
import org.apache.shiro.authc.UsernamePasswordToken;
import org.apache.shiro.authz.AuthorizationInfo;
import org.apache.shiro.authz.SimpleAuthorizationInfo;
import org.apache.shiro.realm.AuthorizingRealm;
import org.apache.shiro.subject.PrincipalCollection;
import org.apache.shiro.util.ByteSource;
import org.springframework.beans.BeanUtils;

public class SpaceXRealm extends AuthorizingRealm {

    private UserSV userSV;

    public void setUserSV(UserSV userSV) {
        this.userSV = userSV;
    }

    @Override
    protected AuthorizationInfo doGetAuthorizationInfo(PrincipalCollection principals) {
        if (principals == null) {
            throw new UnauthenticatedException();
        }
        // 获取用户权限
        UserDTO userDTO = (UserDTO) this.getAvailablePrincipal(principals);
        // The permissions are also written onto the principal, so code holding this UserDTO sees
        // the set from the latest authorization lookup.
        Set<String> permissions = this.userSV.findUserPermissions(userDTO.getId());
        userDTO.setPermissions(permissions);

        SimpleAuthorizationInfo info = new SimpleAuthorizationInfo();
        info.setStringPermissions(permissions);
        return info;
    }

    @Override
    protected AuthenticationInfo doGetAuthenticationInfo(AuthenticationToken token) throws AuthenticationException {
        // 获取用户输入的用户名和密码
        UsernamePasswordToken upToken = (UsernamePasswordToken) token;
        String username = upToken.getUsername();
        if (username == null) {
            throw new BusinessException("用户名不能为空");
        }
        String salt = null;
        // 获取对应用户的密码以及用户的相关信息
        UserDO userDO = this.userSV.selectByAccount(username);
        if (userDO == null) {
            throw new BusinessException("登录失败");
        }
        // Only a status of exactly "1" may log in; any other value, including null, is rejected.
        if (!"1".equals(userDO.getStatus())) {
            throw new BusinessException("用户状态异常，登录失败");
        }

        String password = userDO.getPassword();
        UserDTO userDTO = new UserDTO();
        // Copies properties by matching name and type, so the principal carries the UserDO fields
        // that UserDTO also declares.
        BeanUtils.copyProperties(userDO, userDTO);


        if (password == null) {
            throw new BusinessException("未设置密码");
        }

        // The realm name records which realm produced the principal, and the password given here
        // is what the realm's credentials matcher checks the submitted token against.
        SimpleAuthenticationInfo info = new SimpleAuthenticationInfo(userDTO, password.toCharArray(), this.getName());
        if (salt != null) {
            info.setCredentialsSalt(ByteSource.Util.bytes(salt));
        }
        return info;
    }
}
