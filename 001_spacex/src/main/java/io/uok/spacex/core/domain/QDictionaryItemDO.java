/*
 * QueryDSL query type for DictionaryItemDO. Each public path field stands for one entity property,
 * so predicates such as dictionaryItemDO.dictionaryId.eq(id) can be built with type checks and
 * passed to DictionaryItemDAO. The static instance uses the alias dictionaryItemDO, and the
 * constructors build other aliases or wrap existing paths.
 */
package io.uok.spacex.core.domain;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;

public class QDictionaryItemDO extends EntityPathBase<DictionaryItemDO> {

    private static final long serialVersionUID = -293089562L;

    /**
     * Shared default instance; create another with a different variable name when the entity
     * appears twice in one query, as in a self-join.
     */
    public static final QDictionaryItemDO dictionaryItemDO = new QDictionaryItemDO("dictionaryItemDO");

    /**
     * Each name given to createString, createNumber or createDateTime must match an entity
     * property exactly, or queries fail at runtime.
     */
    public final StringPath createBy = createString("createBy");

    public final DateTimePath<java.util.Date> createTime = createDateTime("createTime", java.util.Date.class);

    public final StringPath description = createString("description");

    /**
     * The dictionary link is a plain Long path, so filtering by dictionary compares ids without a
     * join.
     */
    public final NumberPath<Long> dictionaryId = createNumber("dictionaryId", Long.class);

    public final NumberPath<Long> id = createNumber("id", Long.class);

    public final StringPath label = createString("label");

    public final NumberPath<Integer> sortOrder = createNumber("sortOrder", Integer.class);

    public final NumberPath<Integer> status = createNumber("status", Integer.class);

    public final StringPath updateBy = createString("updateBy");

    public final DateTimePath<java.util.Date> updateTime = createDateTime("updateTime", java.util.Date.class);

    public final StringPath value = createString("value");

    public QDictionaryItemDO(String variable) {
        super(DictionaryItemDO.class, PathMetadataFactory.forVariable(variable));
    }

    /**
     * Takes the type and metadata from an existing path, for example a joined or aliased one.
     */
    public QDictionaryItemDO(Path<? extends DictionaryItemDO> path) {
        super(path.getType(), path.getMetadata());
    }

    public QDictionaryItemDO(PathMetadata metadata) {
        super(DictionaryItemDO.class, metadata);
    }

}
