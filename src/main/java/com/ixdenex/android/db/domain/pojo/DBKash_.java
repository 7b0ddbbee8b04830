/*
 * ObjectBox metadata for DBKash: the entity id and name, the cursor factory, the id getter, and
 * one Property for each field with its index and property id. DBKashCursor reads its property ids
 * from here. The static block gathers the four properties, id first, into the array that
 * getAllProperties returns, and makes id the id property.
 */
package com.ixdenex.android.db.domain.pojo;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class DBKash_ implements EntityInfo<DBKash> {
    public static final int __ENTITY_ID = 2;
    public static final String __ENTITY_NAME = "DBKash";
    public static final String __DB_NAME = "DBKash";
    public static final Class<DBKash> __ENTITY_CLASS = DBKash.class;
    /**
     * Static fields initialise in declaration order, so the factory, the id getter and __INSTANCE
     * must stay above the Property fields. Each Property is built with __INSTANCE, and moving the
     * Property fields above it would pass null.
     */
    public static final CursorFactory<DBKash> __CURSOR_FACTORY = new DBKashCursor.Factory();
    static final DBKashIdGetter __ID_GETTER = new DBKashIdGetter();
    public static final DBKash_ __INSTANCE = new DBKash_();
    /**
     * The trailing true and "id" arguments mark this as the id property. The other three pass only
     * index, property id, type and name.
     */
    public static final Property<DBKash> id = new Property<>(__INSTANCE, 0, 1, Long.TYPE, "id", true, "id");
    public static final Property<DBKash> syncedValue = new Property<>(__INSTANCE, 1, 2, Double.TYPE, "syncedValue");
    public static final Property<DBKash> generatedValue = new Property<>(__INSTANCE, 2, 3, Double.TYPE, "generatedValue");
    public static final Property<DBKash> conversionRate = new Property<>(__INSTANCE, 3, 4, Double.TYPE, "conversionRate");
    public static final Property<DBKash>[] __ALL_PROPERTIES;
    public static final Property<DBKash> __ID_PROPERTY;

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public String getDbName() {
        return "DBKash";
    }

    @Override
    public Class<DBKash> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public CursorFactory<DBKash> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<DBKash> getIdGetter() {
        return __ID_GETTER;
    }

    public Property<DBKash> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public Property<DBKash>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    static {
        Property idProperty = id;
        Property[] properties = new Property[] {idProperty, syncedValue, generatedValue, conversionRate};
        __ALL_PROPERTIES = properties;
        __ID_PROPERTY = idProperty;
    }

    static final class DBKashIdGetter implements IdGetter<DBKash> {
        @Override
        public long getId(DBKash kash) {
            return kash.getId();
        }
    }
}
