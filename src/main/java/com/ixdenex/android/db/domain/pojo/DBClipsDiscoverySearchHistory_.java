/*
 * Describes the DBClipsDiscoverySearchHistory entity to ObjectBox: its name, entity id and Java
 * class, its three persisted properties, and how to create cursors and read ids. The store reaches
 * it through the singleton __INSTANCE, whose EntityInfo getters each return one of the static
 * fields below. Queries can use the public Property constants directly.
 * DBClipsDiscoverySearchHistoryCursor reads the property ids and __ID_GETTER from here, so
 * changing an id here changes what put writes.
 */
package com.ixdenex.android.db.domain.pojo;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "DBClipsDiscoverySearchHistory". Can be used for QueryBuilder and for referencing DB names.
 */
public final class DBClipsDiscoverySearchHistory_ implements EntityInfo<DBClipsDiscoverySearchHistory> {

    public static final String __ENTITY_NAME = "DBClipsDiscoverySearchHistory";

    public static final String __DB_NAME = "DBClipsDiscoverySearchHistory";

    public static final int __ENTITY_ID = 13;

    public static final Class<DBClipsDiscoverySearchHistory> __ENTITY_CLASS = DBClipsDiscoverySearchHistory.class;

    /**
     * Handed to the store through getCursorFactory; each cursor it builds is bound to one
     * transaction.
     */
    public static final CursorFactory<DBClipsDiscoverySearchHistory> __CURSOR_FACTORY = new DBClipsDiscoverySearchHistoryCursor.Factory();

    static final DBClipsDiscoverySearchHistoryIdGetter __ID_GETTER = new DBClipsDiscoverySearchHistoryIdGetter();

    /**
     * This must be declared before the Property fields, because each of them is built with
     * __INSTANCE and static fields initialize in source order. If it were moved below them, they
     * would receive null.
     */
    public final static DBClipsDiscoverySearchHistory_ __INSTANCE = new DBClipsDiscoverySearchHistory_();

    /**
     * The true argument marks this as the id property, matching __ID_PROPERTY below.
     */
    public final static Property<DBClipsDiscoverySearchHistory> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * Property id 2 is the value the cursor caches as __ID_identifier. dataJsonString below gets
     * 3.
     */
    public final static Property<DBClipsDiscoverySearchHistory> identifier = new Property<>(__INSTANCE, 1, 2, String.class, "identifier");

    public final static Property<DBClipsDiscoverySearchHistory> dataJsonString = new Property<>(__INSTANCE, 2, 3, String.class, "dataJsonString");

    /**
     * The entries are in ordinal order 0, 1, 2, as given to the properties above.
     */
    @SuppressWarnings("unchecked")
    public final static Property<DBClipsDiscoverySearchHistory>[] __ALL_PROPERTIES = new Property[]{
            id,
            identifier,
            dataJsonString
    };

    public final static Property<DBClipsDiscoverySearchHistory> __ID_PROPERTY = id;

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Class<DBClipsDiscoverySearchHistory> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<DBClipsDiscoverySearchHistory>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<DBClipsDiscoverySearchHistory> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public io.objectbox.internal.IdGetter<DBClipsDiscoverySearchHistory> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<DBClipsDiscoverySearchHistory> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * Reads the id straight from the entity's getter; the cursor's getId delegates here.
     */
    static final class DBClipsDiscoverySearchHistoryIdGetter implements IdGetter<DBClipsDiscoverySearchHistory> {
        @Override
        public long getId(DBClipsDiscoverySearchHistory object) {
            return object.getId();
        }
    }
}
