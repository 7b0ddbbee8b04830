/*
 * Describes the DBDraft entity to ObjectBox: its name, entity id and class, its three properties,
 * its cursor factory and its id reader. The EntityInfo getters run on the singleton __INSTANCE and
 * return the static fields. DBDraftCursor reads property ids from here. In this entity the
 * ordinals and property ids differ: dataId has ordinal 1 but id 3.
 */
package com.ixdenex.android.db.domain.pojo;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "DBDraft". Can be used for QueryBuilder and for referencing DB names.
 */
public final class DBDraft_ implements EntityInfo<DBDraft> {

    public static final String __ENTITY_NAME = "DBDraft";

    public static final String __DB_NAME = "DBDraft";

    public static final int __ENTITY_ID = 10;

    public static final Class<DBDraft> __ENTITY_CLASS = DBDraft.class;

    public static final CursorFactory<DBDraft> __CURSOR_FACTORY = new DBDraftCursor.Factory();

    static final DBDraftIdGetter __ID_GETTER = new DBDraftIdGetter();

    /**
     * This is declared before the Property fields because their constructors take __INSTANCE and
     * static fields initialize in source order; any later placement would give them null.
     */
    public final static DBDraft_ __INSTANCE = new DBDraft_();

    /**
     * The true argument marks the id property, which __ID_PROPERTY refers to.
     */
    public final static Property<DBDraft> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * Ordinal 1 and property id 3, while dataJson below has ordinal 2 and id 2. Cursors and
     * queries use the id, and the array order follows the ordinal.
     */
    public final static Property<DBDraft> dataId = new Property<>(__INSTANCE, 1, 3, String.class, "dataId");

    public final static Property<DBDraft> dataJson = new Property<>(__INSTANCE, 2, 2, String.class, "dataJson");

    @SuppressWarnings("unchecked")
    public final static Property<DBDraft>[] __ALL_PROPERTIES = new Property[]{
            id,
            dataId,
            dataJson
    };

    public final static Property<DBDraft> __ID_PROPERTY = id;

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Class<DBDraft> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<DBDraft>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<DBDraft> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public io.objectbox.internal.IdGetter<DBDraft> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<DBDraft> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * Returns the entity's own id; DBDraftCursor.getId reaches it through __ID_GETTER.
     */
    static final class DBDraftIdGetter implements IdGetter<DBDraft> {
        @Override
        public long getId(DBDraft object) {
            return object.getId();
        }
    }
}
