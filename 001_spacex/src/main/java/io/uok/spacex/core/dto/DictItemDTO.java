/*
 * Serializable value and label pair that getItems builds from each dictionary item, leaving out
 * ids, sort order and audit fields; the empty constructor plus setters let it be filled field by
 * field.
 */
package io.uok.spacex.core.dto;

import java.io.Serializable;

public class DictItemDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String value;
    private String label;

    public DictItemDTO() {
    }

    public DictItemDTO(String value, String label) {
        this.value = value;
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
