/*
 * Implements dictionary and item maintenance on the two JPA DAOs, which are injected by @Resource
 * because CoreConfig creates this class with new. Dictionary codes are kept unique by a Querydsl
 * exists query run before every add and update. Items are linked only by dictionaryId, so reading
 * a dictionary's items and deleting them both go through findItems, which orders them by sortOrder
 * ascending.
 */
package io.uok.spacex.core.service.impl;

import com.google.common.collect.Lists;
import com.querydsl.core.types.ExpressionUtils;
import com.querydsl.core.types.Predicate;

import io.uok.spacex.core.dao.DictionaryDAO;
import io.uok.spacex.core.dao.DictionaryItemDAO;
import io.uok.spacex.core.domain.DictionaryDO;
import io.uok.spacex.core.domain.DictionaryItemDO;
import io.uok.spacex.core.domain.QDictionaryDO;
import io.uok.spacex.core.domain.QDictionaryItemDO;
import io.uok.spacex.core.dto.DictItemDTO;
import io.uok.spacex.core.service.DictionarySV;
import io.uok.spacex.exception.BusinessException;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.util.StringUtils;

public class DictionarySVImpl implements DictionarySV {

    @Resource
    private DictionaryDAO dictionaryDAO;
    @Resource
    private DictionaryItemDAO dictionaryItemDAO;

    @Override
    public void add(DictionaryDO dictionary) {
        QDictionaryDO qDictionary = QDictionaryDO.dictionaryDO;
        boolean exists = dictionaryDAO.exists(qDictionary.code.eq(dictionary.getCode()));
        if (exists) {
            throw new BusinessException("新增字典失败，存在重复的字典编码");
        }
        dictionaryDAO.save(dictionary);
    }

    @Override
    public void update(DictionaryDO dictionary) {
        QDictionaryDO qDictionary = QDictionaryDO.dictionaryDO;
        // Excluding the row's own id lets a dictionary be saved again with its unchanged code;
        // updating id 1 with code color fails only if a row with another id already has color.
        boolean exists = dictionaryDAO.exists(qDictionary.code.eq(dictionary.getCode()).and(qDictionary.id.ne(dictionary.getId())));
        if (exists) {
            throw new BusinessException("修改字典失败，存在重复的字典编码");
        }
        dictionaryDAO.save(dictionary);
    }

    @Override
    public DictionaryDO get(String code) {
        return dictionaryDAO.findByCode(code);
    }

    @Override
    public void delete(Long id) {
        // Items are deleted first and explicitly, since no mapped relation cascades from the
        // dictionary to them.
        dictionaryItemDAO.deleteAll(findItems(id));
        dictionaryDAO.deleteById(id);
    }

    @Override
    public Page<DictionaryDO> find(String code, String name, String description, Pageable pageable) {
        QDictionaryDO qDictionary = QDictionaryDO.dictionaryDO;

        // Each non-empty argument becomes a LIKE on its column, used exactly as given, so callers
        // add the % wildcards themselves; all filters set are joined with AND.
        List<Predicate> predicates = Lists.newArrayList();
        if (!StringUtils.isEmpty(code)) {
            predicates.add(qDictionary.code.like(code));
        }
        if (!StringUtils.isEmpty(name)) {
            predicates.add(qDictionary.name.like(name));
        }
        if (!StringUtils.isEmpty(description)) {
            predicates.add(qDictionary.description.like(description));
        }
        return dictionaryDAO.findAll(ExpressionUtils.allOf(predicates), pageable);
    }

    @Override
    public List<DictItemDTO> getItems(String code) {
        List<DictItemDTO> items = Lists.newArrayList();
        DictionaryDO dictionary = dictionaryDAO.findByCode(code);
        // An unknown code gives an empty list, not null.
        if (dictionary == null) {
            return items;
        }
        for (DictionaryItemDO item : findItems(dictionary.getId())) {
            items.add(new DictItemDTO(item.getValue(), item.getLabel()));
        }
        return items;
    }

    @Override
    public void addItem(DictionaryItemDO dictionaryItem) {
        // Spring Data save inserts an item without an id and merges one that has an id, so addItem
        // and updateItem run the same call.
        dictionaryItemDAO.save(dictionaryItem);
    }

    @Override
    public void updateItem(DictionaryItemDO dictionaryItem) {
        dictionaryItemDAO.save(dictionaryItem);
    }

    @Override
    public void deleteItem(Long id) {
        dictionaryItemDAO.deleteById(id);
    }

    @Override
    public List<DictionaryItemDO> findItems(Long dictId) {
        QDictionaryItemDO qDictionaryItem = QDictionaryItemDO.dictionaryItemDO;
        // Lists.newArrayList copies the Iterable that findAll returns into a List.
        return Lists.newArrayList(dictionaryItemDAO.findAll(qDictionaryItem.dictionaryId.eq(dictId), qDictionaryItem.sortOrder.asc()));
    }
}
