/*
 * JPA entity for one entry of a dictionary: a stored value with a display label, a sort position
 * and a status. The service returns value and label as DictItemDTO, ordered by sortOrder
 * ascending. It removes every entry of a dictionary when that dictionary is deleted.
 */
package io.uok.spacex.core.domain;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * 字典项，以 dictionaryId 关联所属字典。
 */
@Entity
public class DictionaryItemDO {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    /**
     * A plain id column rather than a mapped relation; findItems matches items to their dictionary
     * on it.
     */
    private Long dictionaryId;
    @Column(name = "item_value") // VALUE 是 H2 的关键字
    private String value;
    /**
     * getItems copies only this and value into DictItemDTO; the other fields stay behind.
     */
    private String label;
    private String description;
    /**
     * findItems sorts ascending on it, so smaller numbers come first; in the test, F with 4 and M
     * with 2 are read back as M, F.
     */
    private Integer sortOrder;
    private Integer status;
    private String createBy;
    private Date createTime;
    private String updateBy;
    private Date updateTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getDictionaryId() {
        return dictionaryId;
    }

    public void setDictionaryId(Long dictionaryId) {
        this.dictionaryId = dictionaryId;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
