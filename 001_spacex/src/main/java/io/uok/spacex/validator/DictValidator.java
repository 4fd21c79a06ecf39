/*
 * Bean Validation check that a String is one of the item values of the dictionary named in Dict.
 * initialize stores that name, and each isValid call fetches DictionarySV through
 * SpringContextHolder to compare the value with the items.
 */
package io.uok.spacex.validator;

import com.google.common.base.Objects;
import com.google.common.collect.Iterators;

import io.uok.spacex.core.SpringContextHolder;
import io.uok.spacex.core.dto.DictItemDTO;
import io.uok.spacex.core.service.DictionarySV;
import io.uok.spacex.validator.constraints.Dict;

import java.util.List;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import org.springframework.util.CollectionUtils;

public class DictValidator implements ConstraintValidator<Dict, String> {

    private String name;

    @Override
    public void initialize(Dict dict) {
        this.name = dict.name();
    }

    @Override
    public boolean isValid(String value, ConstraintValidatorContext context) {
        // Null passes, so other constraints such as NotNull decide on missing values.
        if (null == value) {
            return true;
        }
        DictionarySV dictionarySV = SpringContextHolder.getBean(DictionarySV.class);
        List<DictItemDTO> items = dictionarySV.getItems(name);
        if (!CollectionUtils.isEmpty(items)) {
            return Iterators.any(items.iterator(),
                    dictItemDTO -> Objects.equal(dictItemDTO.getValue(), value));
        }
        // An unknown or empty dictionary rejects every non-null value.
        return false;
    }
}
