/*
 * Describes the DBWatermark entity to ObjectBox: its names, entity id 6, five stored properties (a
 * long id and four strings), a cursor factory and an id reader. MyObjectBox.builder registers
 * __INSTANCE. The numbers here must line up with the DBWatermark entry in MyObjectBox.getModel,
 * where the property ids run from 1 to 5 and lastPropertyId is 5. The static fields are set up in
 * declaration order when the class loads.
 */
package com.ixdenex.android.db.domain.pojo;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class DBWatermark_ implements EntityInfo<DBWatermark> {

  public static final String __DB_NAME = "DBWatermark";

  public static final int __ENTITY_ID = 6;

  public static final String __ENTITY_NAME = "DBWatermark";

  public static final Class<DBWatermark> __ENTITY_CLASS = DBWatermark.class;

  public static final CursorFactory<DBWatermark> __CURSOR_FACTORY = new DBWatermarkCursor.Factory();

  static final DBWatermarkIdGetter __ID_GETTER = new DBWatermarkIdGetter();

  // Must be created before the properties below, which reference it
  public static final DBWatermark_ __INSTANCE = new DBWatermark_();

  /**
   * The arguments are position in __ALL_PROPERTIES, model property id, Java type, name, id flag
   * and stored name. Here that is position 0 and id 1, as in getModel.
   */
  public static final Property<DBWatermark> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

  public static final Property<DBWatermark> watermarkName = new Property<>(__INSTANCE, 1, 2, String.class, "watermarkName");

  public static final Property<DBWatermark> watermarkUrl = new Property<>(__INSTANCE, 2, 3, String.class, "watermarkUrl");

  public static final Property<DBWatermark> watermarkFeatureType = new Property<>(__INSTANCE, 3, 4, String.class, "watermarkFeatureType");

  /**
   * This is the last property, at position 4 with model id 5, which matches lastPropertyId(5, ...)
   * in getModel.
   */
  public static final Property<DBWatermark> watermarkGroup = new Property<>(__INSTANCE, 4, 5, String.class, "watermarkGroup");

  @SuppressWarnings("unchecked")
  public static final Property<DBWatermark>[] __ALL_PROPERTIES = new Property[]{
          id,
          watermarkName,
          watermarkUrl,
          watermarkFeatureType,
          watermarkGroup
  };

  public static final Property<DBWatermark> __ID_PROPERTY = id;

  @Override
  public Property<DBWatermark>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  public Property<DBWatermark> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public CursorFactory<DBWatermark> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  @Override
  public IdGetter<DBWatermark> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public String getDbName() {
    return "DBWatermark";
  }

  @Override
  public Class<DBWatermark> getEntityClass() {
    return __ENTITY_CLASS;
  }

  @Override
  public int getEntityId() {
    // Same value as __ENTITY_ID and as the entity.id(6, ...) call in getModel.
    return 6;
  }

  @Override
  public String getEntityName() {
    return "DBWatermark";
  }

  static final class DBWatermarkIdGetter implements IdGetter<DBWatermark> {
    @Override
    public long getId(DBWatermark object) {
      // Delegates to the entity's getter; null input throws NullPointerException.
      return object.getId();
    }
  }
}
