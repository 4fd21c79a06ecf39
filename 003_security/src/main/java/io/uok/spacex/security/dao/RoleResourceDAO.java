/*
 * Spring Data repository for role-to-resource link rows, adding a bulk JPQL delete of every link
 * for one role.
 */
package io.uok.spacex.security.dao;

import io.uok.spacex.security.domain.RoleResourceDO;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.querydsl.QuerydslPredicateExecutor;
import org.springframework.data.repository.CrudRepository;

public interface RoleResourceDAO extends CrudRepository<RoleResourceDO, Long>, QuerydslPredicateExecutor<RoleResourceDO> {

    @Modifying
    @Query("delete from RoleResourceDO where roleId= ?1")
    int deleteResourceRels(Long roleId);

}
