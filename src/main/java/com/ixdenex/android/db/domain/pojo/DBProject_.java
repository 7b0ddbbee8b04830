/*
 * ObjectBox metadata for DBProject: entity id 7, its names, the cursor factory, the id getter and
 * a single id Property. The static block puts that one Property both in the property array and in
 * the id-property slot. DBProjectCursor takes __INSTANCE and __ID_GETTER from here.
 */
package com.ixdenex.android.db.domain.pojo;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class DBProject_ implements EntityInfo<DBProject> {
    public static final int __ENTITY_ID = 7;
    public static final String __ENTITY_NAME = "DBProject";
    public static final String __DB_NAME = "DBProject";
    public static final Class<DBProject> __ENTITY_CLASS = DBProject.class;
    public static final CursorFactory<DBProject> __CURSOR_FACTORY = new DBProjectCursor.Factory();
    static final DBProjectIdGetter __ID_GETTER = new DBProjectIdGetter();
    /**
     * __INSTANCE is declared before id because the Property constructor receives it. Static fields
     * initialise in order, so placing it below id would hand that constructor null.
     */
    public static final DBProject_ __INSTANCE = new DBProject_();
    /**
     * Index 0, property id 1, long type, marked as the id property by the trailing true and its
     * name.
     */
    public static final Property<DBProject> id = new Property<>(__INSTANCE, 0, 1, Long.TYPE, "id", true, "id");
    public static final Property<DBProject>[] __ALL_PROPERTIES;
    public static final Property<DBProject> __ID_PROPERTY;

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public String getDbName() {
        return "DBProject";
    }

    @Override
    public Class<DBProject> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public CursorFactory<DBProject> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<DBProject> getIdGetter() {
        return __ID_GETTER;
    }

    public Property<DBProject> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public Property<DBProject>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    static {
        Property idProperty = id;
        // The array has one element, so getAllProperties and getIdProperty expose the same
        // Property object.
        Property[] properties = new Property[] {idProperty};
        __ALL_PROPERTIES = properties;
        __ID_PROPERTY = idProperty;
    }

    static final class DBProjectIdGetter implements IdGetter<DBProject> {
        @Override
        public long getId(DBProject project) {
            return project.getId();
        }
    }
}
