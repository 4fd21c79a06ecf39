/*
 * Spring Data repository for user-to-role link rows with Querydsl predicate support.
 */
package io.uok.spacex.security.dao;

import io.uok.spacex.security.domain.UserRoleDO;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.querydsl.QuerydslPredicateExecutor;
import org.springframework.data.repository.CrudRepository;

public interface UserRoleDAO extends CrudRepository<UserRoleDO, Long>, QuerydslPredicateExecutor<UserRoleDO> {

    /**
     * The delete is derived from the method name, removing each link with this roleId and
     * returning how many went.
     */
    @Modifying
    int deleteByRoleId(Long roleId);

}
