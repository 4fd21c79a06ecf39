/*
 * Spring Data repository for DictionaryItemDO keyed by Long, with CRUD plus QueryDSL predicate
 * filtering and paging.
 */
package io.uok.spacex.core.dao;

import io.uok.spacex.core.domain.DictionaryItemDO;

import org.springframework.data.querydsl.QuerydslPredicateExecutor;
import org.springframework.data.repository.CrudRepository;

public interface DictionaryItemDAO extends CrudRepository<DictionaryItemDO, Long>, QuerydslPredicateExecutor<DictionaryItemDO> {
}
