/*
 * Describes the DBSearchHistory entity to ObjectBox: its DB name, entity ID, five persisted
 * properties, cursor factory and ID getter. All of them are static fields built once, and the
 * EntityInfo methods only return them. DBSearchHistoryCursor reads the property IDs from the
 * Property fields here when it writes.
 */
package com.ixdenex.android.db.domain.pojo;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Entity info for {@link DBSearchHistory}: persisted properties, DB name constants and the ID
 * getter.
 */
public final class DBSearchHistory_ implements EntityInfo<DBSearchHistory> {

    public static final String __DB_NAME = "DBSearchHistory";
    public static final int __ENTITY_ID = 8;
    public static final String __ENTITY_NAME = "DBSearchHistory";
    public static final Class<DBSearchHistory> __ENTITY_CLASS = DBSearchHistory.class;
    public static final CursorFactory<DBSearchHistory> __CURSOR_FACTORY =
            new DBSearchHistoryCursor.Factory();
    static final DBSearchHistoryIdGetter __ID_GETTER = new DBSearchHistoryIdGetter();
    /**
     * This must stay above the Property fields, because they are constructed with __INSTANCE and
     * static fields initialise in textual order. Placed below them, the properties would capture
     * null.
     */
    public static final DBSearchHistory_ __INSTANCE = new DBSearchHistory_();

    /**
     * The arguments are the owning entity info, the ordinal, the property ID, the Java type and
     * the name. For id they also include the ID-property flag and its DB name.
     */
    public static final Property<DBSearchHistory> id =
            new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<DBSearchHistory> type =
            new Property<>(__INSTANCE, 1, 2, int.class, "type");
    public static final Property<DBSearchHistory> searchTerm =
            new Property<>(__INSTANCE, 2, 3, String.class, "searchTerm");
    public static final Property<DBSearchHistory> identifier =
            new Property<>(__INSTANCE, 3, 4, String.class, "identifier");
    /**
     * This property has ordinal 4 but property ID 7, so ordinals and IDs do not run in step here.
     * The cursor reads .id, so every stored dataJsonString is tagged 7, not 4.
     */
    public static final Property<DBSearchHistory> dataJsonString =
            new Property<>(__INSTANCE, 4, 7, String.class, "dataJsonString");

    /**
     * The array is in ordinal order, 0 to 4, and lists exactly the properties that get stored.
     */
    @SuppressWarnings("unchecked") public static final Property<DBSearchHistory>[] __ALL_PROPERTIES =
            new Property[]{id, type, searchTerm, identifier, dataJsonString};

    public static final Property<DBSearchHistory> __ID_PROPERTY = id;

    @Override
    public Property<DBSearchHistory>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<DBSearchHistory> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public CursorFactory<DBSearchHistory> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<DBSearchHistory> getIdGetter() {
        return __ID_GETTER;
    }

    public Property<DBSearchHistory> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Returns the entity's own ID field. The cursor's getId calls this shared instance, so both
     * see the same value.
     */
    static final class DBSearchHistoryIdGetter implements IdGetter<DBSearchHistory> {
        @Override
        public long getId(DBSearchHistory object) {
            return object.getId();
        }
    }
}
