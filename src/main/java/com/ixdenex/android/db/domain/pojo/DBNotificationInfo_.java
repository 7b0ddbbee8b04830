/*
 * Describes the DBNotificationInfo entity to ObjectBox: its name, entity ID, four persisted
 * properties, and how cursors are built and IDs read. The static fields make up one shared
 * singleton, and each EntityInfo method only returns one of them. DBNotificationInfoCursor reads
 * its property IDs from the Property fields here when it writes.
 */
package com.ixdenex.android.db.domain.pojo;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Entity info for {@link DBNotificationInfo}: persisted properties, DB name constants and the ID
 * getter.
 */
public final class DBNotificationInfo_ implements EntityInfo<DBNotificationInfo> {

    public static final String __DB_NAME = "DBNotificationInfo";
    public static final int __ENTITY_ID = 4;
    public static final String __ENTITY_NAME = "DBNotificationInfo";
    public static final Class<DBNotificationInfo> __ENTITY_CLASS = DBNotificationInfo.class;
    public static final CursorFactory<DBNotificationInfo> __CURSOR_FACTORY =
            new DBNotificationInfoCursor.Factory();
    static final DBNotificationInfoIdGetter __ID_GETTER = new DBNotificationInfoIdGetter();
    /**
     * This must stay above the Property fields, because each Property constructor is given
     * __INSTANCE and static fields initialise in textual order. If it were moved below them, those
     * properties would capture null.
     */
    public static final DBNotificationInfo_ __INSTANCE = new DBNotificationInfo_();

    /**
     * The arguments are the owning entity info, the ordinal, the property ID, the Java type and
     * the name. For id they also include the flag that marks it as the ID property and its DB
     * name. The cursor uses the third number, the property ID, when it writes.
     */
    public static final Property<DBNotificationInfo> id =
            new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<DBNotificationInfo> unseenCount =
            new Property<>(__INSTANCE, 1, 2, int.class, "unseenCount");
    public static final Property<DBNotificationInfo> nextPageUrl =
            new Property<>(__INSTANCE, 2, 3, String.class, "nextPageUrl");
    public static final Property<DBNotificationInfo> previousPageUrl =
            new Property<>(__INSTANCE, 3, 4, String.class, "previousPageUrl");

    /**
     * The array is in ordinal order, 0 to 3, so a property's ordinal is its index here.
     */
    @SuppressWarnings("unchecked") public static final Property<DBNotificationInfo>[] __ALL_PROPERTIES =
            new Property[]{id, unseenCount, nextPageUrl, previousPageUrl};

    public static final Property<DBNotificationInfo> __ID_PROPERTY = id;

    @Override
    public Property<DBNotificationInfo>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<DBNotificationInfo> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public CursorFactory<DBNotificationInfo> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<DBNotificationInfo> getIdGetter() {
        return __ID_GETTER;
    }

    /**
     * Gives callers the id property directly; it is the same object that sits first in
     * __ALL_PROPERTIES.
     */
    public Property<DBNotificationInfo> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Reads the ID straight from the entity. DBNotificationInfoCursor.getId also goes through this
     * one shared instance.
     */
    static final class DBNotificationInfoIdGetter implements IdGetter<DBNotificationInfo> {
        @Override
        public long getId(DBNotificationInfo object) {
            return object.getId();
        }
    }
}
