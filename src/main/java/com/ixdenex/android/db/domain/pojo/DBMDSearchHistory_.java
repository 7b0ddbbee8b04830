/*
 * Describes the DBMDSearchHistory entity to ObjectBox: its name, entity id and class, its three
 * properties, its cursor factory and its id reader. The singleton __INSTANCE serves the EntityInfo
 * getters, each of which returns one static field. DBMDSearchHistoryCursor caches the property ids
 * and __ID_GETTER from this class, so the ids here fix which column each value in put fills.
 */
package com.ixdenex.android.db.domain.pojo;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "DBMDSearchHistory". Can be used for QueryBuilder and for referencing DB names.
 */
public final class DBMDSearchHistory_ implements EntityInfo<DBMDSearchHistory> {

    public static final String __ENTITY_NAME = "DBMDSearchHistory";

    public static final String __DB_NAME = "DBMDSearchHistory";

    public static final int __ENTITY_ID = 11;

    public static final Class<DBMDSearchHistory> __ENTITY_CLASS = DBMDSearchHistory.class;

    /**
     * Returned by getCursorFactory so the store can build a DBMDSearchHistoryCursor for a
     * transaction.
     */
    public static final CursorFactory<DBMDSearchHistory> __CURSOR_FACTORY = new DBMDSearchHistoryCursor.Factory();

    static final DBMDSearchHistoryIdGetter __ID_GETTER = new DBMDSearchHistoryIdGetter();

    /**
     * This must stay above the Property fields: each is constructed with __INSTANCE, and because
     * statics initialize in source order, a later declaration would hand them null.
     */
    public final static DBMDSearchHistory_ __INSTANCE = new DBMDSearchHistory_();

    /**
     * The true argument marks this as the id property, the one __ID_PROPERTY exposes.
     */
    public final static Property<DBMDSearchHistory> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * Property id 2, read by the cursor as __ID_identifier. dataJsonString below uses 3.
     */
    public final static Property<DBMDSearchHistory> identifier = new Property<>(__INSTANCE, 1, 2, String.class, "identifier");

    public final static Property<DBMDSearchHistory> dataJsonString = new Property<>(__INSTANCE, 2, 3, String.class, "dataJsonString");

    /**
     * The entries follow the ordinals 0, 1, 2.
     */
    @SuppressWarnings("unchecked")
    public final static Property<DBMDSearchHistory>[] __ALL_PROPERTIES = new Property[]{
            id,
            identifier,
            dataJsonString
    };

    public final static Property<DBMDSearchHistory> __ID_PROPERTY = id;

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Class<DBMDSearchHistory> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<DBMDSearchHistory>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<DBMDSearchHistory> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public io.objectbox.internal.IdGetter<DBMDSearchHistory> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<DBMDSearchHistory> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * Returns the id held by the entity; the cursor's getId calls it via __ID_GETTER.
     */
    static final class DBMDSearchHistoryIdGetter implements IdGetter<DBMDSearchHistory> {
        @Override
        public long getId(DBMDSearchHistory object) {
            return object.getId();
        }
    }
}
