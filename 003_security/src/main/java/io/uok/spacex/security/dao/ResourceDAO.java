/*
 * Spring Data repository for ResourceDO rows keyed by Long, with CRUD plus Querydsl predicate
 * queries.
 */
package io.uok.spacex.security.dao;

import io.uok.spacex.security.domain.ResourceDO;

import org.springframework.data.querydsl.QuerydslPredicateExecutor;
import org.springframework.data.repository.CrudRepository;

public interface ResourceDAO extends CrudRepository<ResourceDO, Long>, QuerydslPredicateExecutor<ResourceDO> {
}
