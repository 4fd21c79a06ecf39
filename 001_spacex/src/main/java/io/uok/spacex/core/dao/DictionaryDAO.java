/*
 * Spring Data repository for DictionaryDO keyed by Long, with CRUD, QueryDSL predicate queries and
 * lookup by code.
 */
package io.uok.spacex.core.dao;

import io.uok.spacex.core.domain.DictionaryDO;

import org.springframework.data.querydsl.QuerydslPredicateExecutor;
import org.springframework.data.repository.CrudRepository;

public interface DictionaryDAO extends CrudRepository<DictionaryDO, Long>, QuerydslPredicateExecutor<DictionaryDO> {

    DictionaryDO findByCode(String code);
}
