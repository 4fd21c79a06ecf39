/*
 * Spring Data repository for RoleDO with CRUD and Querydsl predicate queries, keyed by Long id.
 */
package io.uok.spacex.security.dao;

import io.uok.spacex.security.domain.RoleDO;

import org.springframework.data.querydsl.QuerydslPredicateExecutor;
import org.springframework.data.repository.CrudRepository;

public interface RoleDAO extends CrudRepository<RoleDO, Long>, QuerydslPredicateExecutor<RoleDO> {
}
