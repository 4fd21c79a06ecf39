/*
 * Integration tests that run DictionarySV in a full Spring context and check the @Dict constraint
 * through the injected Validator. Helpers add a dictionary with its items and read item values
 * back in order. The tests then assert ordering, LIKE search, label update, item deletion,
 * duplicate codes and validator results against the same stored data.
 */
package com.example.demo;

import static org.assertj.core.api.Assertions.assertThat;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import io.uok.spacex.core.domain.DictionaryDO;
import io.uok.spacex.core.domain.DictionaryItemDO;
import io.uok.spacex.core.dto.DictItemDTO;
import io.uok.spacex.core.service.DictionarySV;
import io.uok.spacex.exception.BusinessException;
import io.uok.spacex.validator.constraints.Dict;

import java.util.List;

import javax.annotation.Resource;
import javax.validation.Validator;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.domain.PageRequest;

@SpringBootTest
class DictionaryTest {

    @Resource
    private DictionarySV dictionarySV;
    @Resource
    private Validator validator;

    /**
     * gender is checked against the dictionary the first test adds, while "unknown" is never
     * added, so the test expects any non-null other to fail; null passes for both fields.
     */
    static class Person {
        @Dict(name = "gender")
        String gender;
        @Dict(name = "unknown")
        String other;

        Person(String gender, String other) {
            this.gender = gender;
            this.other = other;
        }
    }

    /**
     * valueLabels holds value and label pairs, so an odd count fails on valueLabels[i + 1].
     * sortOrder counts down: for F, 女, M, 男 (length 4), F gets 4 and M gets 2, so reads list M
     * before F. getId() relies on add leaving the generated id on this same object.
     */
    private DictionaryDO addDictionary(String code, String name, String... valueLabels) {
        DictionaryDO dictionary = new DictionaryDO();
        dictionary.setCode(code);
        dictionary.setName(name);
        dictionarySV.add(dictionary);
        for (int i = 0; i < valueLabels.length; i += 2) {
            DictionaryItemDO item = new DictionaryItemDO();
            item.setDictionaryId(dictionary.getId());
            item.setValue(valueLabels[i]);
            item.setLabel(valueLabels[i + 1]);
            item.setSortOrder(valueLabels.length - i);
            dictionarySV.addItem(item);
        }
        return dictionary;
    }

    private List<String> values(String code) {
        return dictionarySV.getItems(code).stream().map(DictItemDTO::getValue).toList();
    }

    @Test
    void dictionaryItemsAndDictValidation() {
        DictionaryDO gender = addDictionary("gender", "性别", "F", "女", "M", "男");
        assertEquals(List.of("M", "F"), values("gender"));
        List<DictionaryItemDO> items = dictionarySV.findItems(gender.getId());
        assertThat(items).extracting(DictionaryItemDO::getValue).containsExactly("M", "F");
        // The caller supplies the wildcards: "%别%" matches the name 性别. The second query returns 0
        // because gender has no description to match "none".
        assertEquals(1, dictionarySV.find(null, "%别%", null, PageRequest.of(0, 10)).getTotalElements());
        assertEquals(0, dictionarySV.find("gender", null, "none", PageRequest.of(0, 10)).getTotalElements());

        assertThat(validator.validate(new Person("M", null))).isEmpty();
        assertThat(validator.validate(new Person(null, null))).isEmpty();
        assertThat(validator.validate(new Person("X", null))).extracting(v -> v.getPropertyPath().toString()).containsExactly("gender");
        assertThat(validator.validate(new Person(null, "M"))).extracting(v -> v.getPropertyPath().toString()).containsExactly("other");

        // Index 1 is F, the entry with the larger sortOrder.
        DictionaryItemDO female = items.get(1);
        female.setLabel("女性");
        dictionarySV.updateItem(female);
        assertEquals("女性", dictionarySV.getItems("gender").get(1).getLabel());
        dictionarySV.deleteItem(female.getId());
        assertEquals(List.of("M"), values("gender"));
        assertThat(validator.validate(new Person("F", null))).hasSize(1);

        // Reuses the code of the first dictionary, so add throws before any item would be saved.
        assertThrows(BusinessException.class, () -> addDictionary("gender", "重复"));
    }

    @Test
    void updateRefusesAnotherDictionarysCodeAndDeleteRemovesItems() {
        DictionaryDO color = addDictionary("color", "颜色", "R", "红");
        DictionaryDO size = addDictionary("size", "尺码");
        // Taking another dictionary's code is refused, while updating color with its own code
        // passes because update leaves out the row's own id.
        size.setCode("color");
        assertThrows(BusinessException.class, () -> dictionarySV.update(size));
        color.setName("色彩");
        dictionarySV.update(color);
        assertEquals("色彩", dictionarySV.get("color").getName());

        // delete also removes the items, so lookups by id and by code both come back empty.
        dictionarySV.delete(color.getId());
        assertNull(dictionarySV.get("color"));
        assertThat(dictionarySV.findItems(color.getId())).isEmpty();
        assertThat(dictionarySV.getItems("color")).isEmpty();
    }
}
