/*
 * Spring Data repository for UserDO rows, giving CRUD and Querydsl predicate lookups by Long id.
 */
package io.uok.spacex.security.dao;

import io.uok.spacex.security.domain.UserDO;

import org.springframework.data.querydsl.QuerydslPredicateExecutor;
import org.springframework.data.repository.CrudRepository;

public interface UserDAO extends CrudRepository<UserDO, Long>, QuerydslPredicateExecutor<UserDO> {

}
