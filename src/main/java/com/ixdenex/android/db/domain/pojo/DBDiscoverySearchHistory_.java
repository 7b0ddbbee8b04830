/*
 * Describes the DBDiscoverySearchHistory entity to ObjectBox: its name, entity id and class, its
 * four properties, its cursor factory and its id reader. The singleton __INSTANCE is what the
 * EntityInfo getters run on, and each getter returns a static field.
 * DBDiscoverySearchHistoryCursor caches the property ids and __ID_GETTER from this class, so the
 * ids set here decide the column each value in put goes to.
 */
package com.ixdenex.android.db.domain.pojo;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "DBDiscoverySearchHistory". Can be used for QueryBuilder and for referencing DB names.
 */
public final class DBDiscoverySearchHistory_ implements EntityInfo<DBDiscoverySearchHistory> {

    public static final String __ENTITY_NAME = "DBDiscoverySearchHistory";

    public static final String __DB_NAME = "DBDiscoverySearchHistory";

    public static final int __ENTITY_ID = 12;

    public static final Class<DBDiscoverySearchHistory> __ENTITY_CLASS = DBDiscoverySearchHistory.class;

    /**
     * Returned by getCursorFactory; the store calls it to get a cursor bound to a transaction.
     */
    public static final CursorFactory<DBDiscoverySearchHistory> __CURSOR_FACTORY = new DBDiscoverySearchHistoryCursor.Factory();

    static final DBDiscoverySearchHistoryIdGetter __ID_GETTER = new DBDiscoverySearchHistoryIdGetter();

    /**
     * This sits above the Property fields on purpose: they pass __INSTANCE to their constructors,
     * and static initialization runs top to bottom, so declaring it later would leave them holding
     * null.
     */
    public final static DBDiscoverySearchHistory_ __INSTANCE = new DBDiscoverySearchHistory_();

    /**
     * The true argument flags this as the id property, the same one __ID_PROPERTY names.
     */
    public final static Property<DBDiscoverySearchHistory> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * Ordinal 1 and property id 2. The cursor reads the id, not the ordinal, as __ID_type.
     */
    public final static Property<DBDiscoverySearchHistory> type = new Property<>(__INSTANCE, 1, 2, String.class, "type");

    public final static Property<DBDiscoverySearchHistory> identifier = new Property<>(__INSTANCE, 2, 3, String.class, "identifier");

    public final static Property<DBDiscoverySearchHistory> dataJsonString = new Property<>(__INSTANCE, 3, 4, String.class, "dataJsonString");

    /**
     * The entries are in ordinal order 0 to 3.
     */
    @SuppressWarnings("unchecked")
    public final static Property<DBDiscoverySearchHistory>[] __ALL_PROPERTIES = new Property[]{
            id,
            type,
            identifier,
            dataJsonString
    };

    public final static Property<DBDiscoverySearchHistory> __ID_PROPERTY = id;

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Class<DBDiscoverySearchHistory> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<DBDiscoverySearchHistory>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<DBDiscoverySearchHistory> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public io.objectbox.internal.IdGetter<DBDiscoverySearchHistory> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<DBDiscoverySearchHistory> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * Delegates to the entity's own getId; the cursor's getId calls this through __ID_GETTER.
     */
    static final class DBDiscoverySearchHistoryIdGetter implements IdGetter<DBDiscoverySearchHistory> {
        @Override
        public long getId(DBDiscoverySearchHistory object) {
            return object.getId();
        }
    }
}
