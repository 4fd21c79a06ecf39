/*
 * Service contract for paged user search, user maintenance, lookup by account, and loading a
 * user's permission strings.
 */
package io.uok.spacex.security.service;

import io.uok.spacex.security.domain.UserDO;
import io.uok.spacex.security.dto.QueryUserDTO;

import java.util.Set;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public interface UserSV {

    Page<UserDO> find(QueryUserDTO query, Pageable pageable);

    void add(UserDO userDO);

    void update(UserDO userDO);

    void delete(Long userId);

    UserDO selectByAccount(String account);

    Set<String> findUserPermissions(Long userId);

}
