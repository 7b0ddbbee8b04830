/*
 * Describes the DBWatermarkInfo entity to ObjectBox: its names, its numeric entity id, its three
 * stored properties, a cursor factory and an id reader. MyObjectBox.builder registers the shared
 * __INSTANCE. The entity id and property ids here must match the DBWatermarkInfo entry in
 * MyObjectBox.getModel, which is entity 5 with properties 1, 2 and 7. The static fields are set up
 * in declaration order when the class loads.
 */
package com.ixdenex.android.db.domain.pojo;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class DBWatermarkInfo_ implements EntityInfo<DBWatermarkInfo> {

  public static final String __DB_NAME = "DBWatermarkInfo";

  public static final int __ENTITY_ID = 5;

  public static final String __ENTITY_NAME = "DBWatermarkInfo";

  public static final Class<DBWatermarkInfo> __ENTITY_CLASS = DBWatermarkInfo.class;

  public static final CursorFactory<DBWatermarkInfo> __CURSOR_FACTORY = new DBWatermarkInfoCursor.Factory();

  static final DBWatermarkInfoIdGetter __ID_GETTER = new DBWatermarkInfoIdGetter();

  // Must be created before the properties below, which reference it
  public static final DBWatermarkInfo_ __INSTANCE = new DBWatermarkInfo_();

  /**
   * The first number is the position in __ALL_PROPERTIES and the second is the model property id;
   * true marks this as the id property, which is also exposed as __ID_PROPERTY.
   */
  public static final Property<DBWatermarkInfo> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

  public static final Property<DBWatermarkInfo> shouldHideUsername = new Property<>(__INSTANCE, 1, 2, boolean.class, "shouldHideUsername");

  /**
   * Model property id 7, not 3, because getModel gives this property id 7 and sets lastPropertyId
   * to 7; the two must agree.
   */
  public static final Property<DBWatermarkInfo> associatedWatermarkUsername = new Property<>(__INSTANCE, 2, 7, String.class, "associatedWatermarkUsername");

  @SuppressWarnings("unchecked")
  public static final Property<DBWatermarkInfo>[] __ALL_PROPERTIES = new Property[]{
          id,
          shouldHideUsername,
          associatedWatermarkUsername
  };

  public static final Property<DBWatermarkInfo> __ID_PROPERTY = id;

  @Override
  public Property<DBWatermarkInfo>[] getAllProperties() {
    // Returns the shared static array itself, so a caller that changes an element changes it for
    // every other caller.
    return __ALL_PROPERTIES;
  }

  public Property<DBWatermarkInfo> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public CursorFactory<DBWatermarkInfo> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  @Override
  public IdGetter<DBWatermarkInfo> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public String getDbName() {
    return "DBWatermarkInfo";
  }

  @Override
  public Class<DBWatermarkInfo> getEntityClass() {
    return __ENTITY_CLASS;
  }

  @Override
  public int getEntityId() {
    // Returns the literal 5 rather than __ENTITY_ID; both must equal the id that getModel gives
    // DBWatermarkInfo.
    return 5;
  }

  @Override
  public String getEntityName() {
    return "DBWatermarkInfo";
  }

  static final class DBWatermarkInfoIdGetter implements IdGetter<DBWatermarkInfo> {
    @Override
    public long getId(DBWatermarkInfo object) {
      // Reads the key through the entity's getter; a null object throws NullPointerException here.
      return object.getId();
    }
  }
}
