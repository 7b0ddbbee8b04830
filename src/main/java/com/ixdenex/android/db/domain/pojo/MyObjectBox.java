/*
 * Sets up the ObjectBox store for nine entity types. builder() first encodes the schema through
 * getModel and then registers each entity's EntityInfo singleton. The returned BoxStoreBuilder
 * therefore knows both the stored layout and the Java classes, cursors and id getters that go with
 * it, and callers configure and build it. getModel declares every entity with a numeric id and a
 * 64-bit uid, and every property with a type code, an id and a uid. It also records the highest
 * entity and property ids issued so far. These ids must match the *_ classes, such as DBWatermark_
 * (entity 6) and DBWatermarkInfo_ (entity 5).
 */
package com.ixdenex.android.db.domain.pojo;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class MyObjectBox {

  public static BoxStoreBuilder builder() {
    // getModel runs on every builder() call, so each builder gets its own newly built byte array.
    BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
    // Registration order matches the order in which the entities are declared in getModel.
    builder.entity(DBSearchHistory_.__INSTANCE);
    builder.entity(DBMDSearchHistory_.__INSTANCE);
    builder.entity(DBNotification_.__INSTANCE);
    builder.entity(DBNotificationInfo_.__INSTANCE);
    builder.entity(DBDraft_.__INSTANCE);
    builder.entity(DBWatermark_.__INSTANCE);
    builder.entity(DBDiscoverySearchHistory_.__INSTANCE);
    builder.entity(DBClipsDiscoverySearchHistory_.__INSTANCE);
    builder.entity(DBWatermarkInfo_.__INSTANCE);
    return builder;
  }

  /**
   * Builds the model as a byte array. Each entity is opened with modelBuilder.entity, given its
   * id, lastPropertyId, flags and properties, and closed with entityDone before the next one
   * starts; build() then serialises the whole.
   */
  private static byte[] getModel() {
    ModelBuilder modelBuilder = new ModelBuilder();
    // Entity id 13 with this uid is the highest entity id in use; it belongs to
    // DBClipsDiscoverySearchHistory below. Ids 1 to 3 and 7 belong to none of the nine entities.
    modelBuilder.lastEntityId(13, 8703498722540637174L);
    modelBuilder.lastIndexId(0, 0L);
    modelBuilder.lastRelationId(0, 0L);
    ModelBuilder.EntityBuilder entity;
    entity = modelBuilder.entity("DBSearchHistory");
    entity.id(8, 2757869761096056220L);
    // lastPropertyId repeats the id and uid of the entity's highest property, here dataJsonString
    // with id 7; property ids 5 and 6 are unused.
    entity.lastPropertyId(7, 1670833102536668077L);
    entity.flags(1);
    ModelBuilder.PropertyBuilder property;
    // The second argument is a type code. Every id property uses 6, every string 9 and every
    // boolean 1, matching long.class, String.class and boolean.class in DBWatermark_ and
    // DBWatermarkInfo_.
    property = entity.property("id", 6);
    property.id(1, 4660664136822577148L);
    property.flags(5);
    // This entity stores "type" with code 5, while DBDiscoverySearchHistory declares its "type"
    // with code 9, so the two entities keep that field in different stored types.
    property = entity.property("type", 5);
    property.id(2, 1523688544538204049L);
    property.flags(4);
    property = entity.property("searchTerm", 9);
    property.id(3, 8766863230078595847L);
    property = entity.property("identifier", 9);
    property.id(4, 176324119055306197L);
    property = entity.property("dataJsonString", 9);
    property.id(7, 1670833102536668077L);
    entity.entityDone();
    entity = modelBuilder.entity("DBMDSearchHistory");
    entity.id(11, 8699413364274121526L);
    entity.lastPropertyId(3, 665756170902767774L);
    entity.flags(1);
    property = entity.property("id", 6);
    property.id(1, 8935178204246753714L);
    property.flags(5);
    property = entity.property("identifier", 9);
    property.id(2, 6500378445408116723L);
    property = entity.property("dataJsonString", 9);
    property.id(3, 665756170902767774L);
    entity.entityDone();
    entity = modelBuilder.entity("DBNotification");
    entity.id(9, 3015470045306025649L);
    entity.lastPropertyId(17, 2421241504134106540L);
    entity.flags(1);
    property = entity.property("id", 6);
    property.id(1, 1268943845031798605L);
    property.flags(5);
    property = entity.property("notificationId", 9);
    property.id(2, 5147571143490067197L);
    property = entity.property("timestamp", 9);
    property.id(3, 3670401751642034200L);
    property = entity.property("message", 9);
    property.id(4, 5602950334474843814L);
    property = entity.property("text", 9);
    property.id(5, 5614205796775831059L);
    property = entity.property("actorName", 9);
    property.id(6, 7759912281446304057L);
    property = entity.property("actorImageUrl", 9);
    property.id(7, 1425960482439007783L);
    property = entity.property("isFollowing", 1);
    property.id(8, 3810103821222689676L);
    property.flags(4);
    property = entity.property("isVerified", 1);
    property.id(9, 2461907442819945652L);
    property.flags(4);
    property = entity.property("notificationObject", 9);
    property.id(10, 1666727828307847652L);
    property = entity.property("notificationObjectUrl", 9);
    property.id(11, 114650544744270660L);
    property = entity.property("notificationObjectName", 9);
    property.id(12, 3893334195951743973L);
    property = entity.property("verb", 9);
    property.id(13, 7095532603954383625L);
    property = entity.property("isRead", 1);
    property.id(14, 6167806022235742040L);
    property.flags(4);
    property = entity.property("isSeen", 1);
    property.id(15, 4699222079162436986L);
    property.flags(4);
    property = entity.property("isChallenge", 1);
    property.id(16, 4316782724068640817L);
    property.flags(4);
    property = entity.property("tag", 9);
    property.id(17, 2421241504134106540L);
    entity.entityDone();
    entity = modelBuilder.entity("DBNotificationInfo");
    entity.id(4, 9136653806230160682L);
    entity.lastPropertyId(4, 6379941332609363314L);
    property = entity.property("id", 6);
    property.id(1, 3735144871348108243L);
    property.flags(5);
    property = entity.property("unseenCount", 5);
    property.id(2, 7932790715288432833L);
    property.flags(4);
    property = entity.property("nextPageUrl", 9);
    property.id(3, 2491256406111552975L);
    property = entity.property("previousPageUrl", 9);
    property.id(4, 6379941332609363314L);
    entity.entityDone();
    entity = modelBuilder.entity("DBDraft");
    entity.id(10, 7275358171636187410L);
    entity.lastPropertyId(3, 4758729686334493293L);
    entity.flags(1);
    property = entity.property("id", 6);
    property.id(1, 4780705756850235954L);
    property.flags(5);
    // Properties need not be declared in id order. dataId has id 3 and comes before dataJson with
    // id 2, and lastPropertyId still names the highest id, 3.
    property = entity.property("dataId", 9);
    property.id(3, 4758729686334493293L);
    property = entity.property("dataJson", 9);
    property.id(2, 6227473536578823123L);
    entity.entityDone();
    // Must agree with DBWatermark_: entity id 6 and properties 1 to 5 with the same names.
    entity = modelBuilder.entity("DBWatermark");
    entity.id(6, 6104985870462425736L);
    entity.lastPropertyId(5, 1699997644429441336L);
    entity.flags(1);
    property = entity.property("id", 6);
    property.id(1, 6994424343870307519L);
    property.flags(5);
    property = entity.property("watermarkName", 9);
    property.id(2, 2504613881756165369L);
    property = entity.property("watermarkUrl", 9);
    property.id(3, 1708822285525641518L);
    property = entity.property("watermarkFeatureType", 9);
    property.id(4, 6584730949966235225L);
    property = entity.property("watermarkGroup", 9);
    property.id(5, 1699997644429441336L);
    entity.entityDone();
    entity = modelBuilder.entity("DBDiscoverySearchHistory");
    entity.id(12, 568730229530515058L);
    entity.lastPropertyId(4, 2863686620520803451L);
    entity.flags(1);
    property = entity.property("id", 6);
    property.id(1, 8439670008103697325L);
    property.flags(5);
    property = entity.property("type", 9);
    property.id(2, 3331626799626555885L);
    property = entity.property("identifier", 9);
    property.id(3, 4792154728028426311L);
    property = entity.property("dataJsonString", 9);
    property.id(4, 2863686620520803451L);
    entity.entityDone();
    entity = modelBuilder.entity("DBClipsDiscoverySearchHistory");
    entity.id(13, 8703498722540637174L);
    entity.lastPropertyId(3, 4158803138723248309L);
    entity.flags(1);
    property = entity.property("id", 6);
    property.id(1, 1448857676445816455L);
    property.flags(5);
    property = entity.property("identifier", 9);
    property.id(2, 1078333204968088039L);
    property = entity.property("dataJsonString", 9);
    property.id(3, 4158803138723248309L);
    entity.entityDone();
    // Must agree with DBWatermarkInfo_: entity id 5 and property ids 1, 2 and 7. Ids 3 to 6 are
    // unused here, and lastPropertyId is 7.
    entity = modelBuilder.entity("DBWatermarkInfo");
    entity.id(5, 9020160709992584870L);
    entity.lastPropertyId(7, 1171106469251781040L);
    entity.flags(1);
    property = entity.property("id", 6);
    property.id(1, 3987578096617237678L);
    property.flags(5);
    property = entity.property("shouldHideUsername", 1);
    property.id(2, 4245094150549208306L);
    property.flags(4);
    property = entity.property("associatedWatermarkUsername", 9);
    property.id(7, 1171106469251781040L);
    entity.entityDone();
    // Returns the serialised model that the BoxStoreBuilder constructor in builder() consumes.
    return modelBuilder.build();
  }
}
