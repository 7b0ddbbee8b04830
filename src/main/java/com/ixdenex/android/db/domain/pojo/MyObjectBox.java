package com.ixdenex.android.db.domain.pojo;

import io.objectbox.e_2;

/**
 * Builds the schema for all nine entity classes. Every number pair below mirrors the ids in the
 * matching *_ metadata class.
 */
public class MyObjectBox {

  /**
   * Registration order is not entity-number order; DBWatermarkInfo, entity 5, is registered last.
   * A new entity class needs both a line here and a block in getModel.
   */
  public static io.objectbox.b builder() {
    io.objectbox.b builder = new io.objectbox.b(getModel());
    builder.e(DBSearchHistory_.__INSTANCE);
    builder.e(DBMDSearchHistory_.__INSTANCE);
    builder.e(DBNotification_.__INSTANCE);
    builder.e(DBNotificationInfo_.__INSTANCE);
    builder.e(DBDraft_.__INSTANCE);
    builder.e(DBWatermark_.__INSTANCE);
    builder.e(DBDiscoverySearchHistory_.__INSTANCE);
    builder.e(DBClipsDiscoverySearchHistory_.__INSTANCE);
    builder.e(DBWatermarkInfo_.__INSTANCE);
    return builder;
  }

  private static byte[] getModel() {
    e_2 modelBuilder = new e_2();
    // This pair equals the one given to DBClipsDiscoverySearchHistory, the entity with the highest
    // number, 13.
    modelBuilder.d(13, 8703498722540637174L);
    modelBuilder.e(0, 0L);
    modelBuilder.f(0, 0L);
    e_2.a entity;
    entity = modelBuilder.c("DBSearchHistory");
    // Each entity's first pair starts with its entity number, e.g. 5 for DBWatermarkInfo, which
    // matches getEntityId in its *_ class.
    entity.e(8, 2757869761096056220L);
    // The second pair repeats the pair of the property with the highest number, here
    // dataJsonString at 7. No property of this entity uses 5 or 6.
    entity.f(7, 1670833102536668077L);
    entity.d(1);
    e_2.b property;
    // Across the classes shown, the second argument follows the Java type: 6 on every long id, 9
    // on String fields, and 1 on the boolean shouldHideUsername.
    property = entity.g("id", 6);
    property.d(1, 4660664136822577148L);
    property.c(5);
    property = entity.g("type", 5);
    property.d(2, 1523688544538204049L);
    property.c(4);
    property = entity.g("searchTerm", 9);
    property.d(3, 8766863230078595847L);
    property = entity.g("identifier", 9);
    property.d(4, 176324119055306197L);
    property = entity.g("dataJsonString", 9);
    property.d(7, 1670833102536668077L);
    entity.c();
    entity = modelBuilder.c("DBMDSearchHistory");
    entity.e(11, 8699413364274121526L);
    entity.f(3, 665756170902767774L);
    entity.d(1);
    property = entity.g("id", 6);
    property.d(1, 8935178204246753714L);
    property.c(5);
    property = entity.g("identifier", 9);
    property.d(2, 6500378445408116723L);
    property = entity.g("dataJsonString", 9);
    property.d(3, 665756170902767774L);
    entity.c();
    entity = modelBuilder.c("DBNotification");
    entity.e(9, 3015470045306025649L);
    entity.f(17, 2421241504134106540L);
    entity.d(1);
    property = entity.g("id", 6);
    property.d(1, 1268943845031798605L);
    property.c(5);
    property = entity.g("notificationId", 9);
    property.d(2, 5147571143490067197L);
    property = entity.g("timestamp", 9);
    property.d(3, 3670401751642034200L);
    property = entity.g("message", 9);
    property.d(4, 5602950334474843814L);
    property = entity.g("text", 9);
    property.d(5, 5614205796775831059L);
    property = entity.g("actorName", 9);
    property.d(6, 7759912281446304057L);
    property = entity.g("actorImageUrl", 9);
    property.d(7, 1425960482439007783L);
    property = entity.g("isFollowing", 1);
    property.d(8, 3810103821222689676L);
    property.c(4);
    property = entity.g("isVerified", 1);
    property.d(9, 2461907442819945652L);
    property.c(4);
    property = entity.g("notificationObject", 9);
    property.d(10, 1666727828307847652L);
    property = entity.g("notificationObjectUrl", 9);
    property.d(11, 114650544744270660L);
    property = entity.g("notificationObjectName", 9);
    property.d(12, 3893334195951743973L);
    property = entity.g("verb", 9);
    property.d(13, 7095532603954383625L);
    property = entity.g("isRead", 1);
    property.d(14, 6167806022235742040L);
    property.c(4);
    property = entity.g("isSeen", 1);
    property.d(15, 4699222079162436986L);
    property.c(4);
    property = entity.g("isChallenge", 1);
    property.d(16, 4316782724068640817L);
    property.c(4);
    property = entity.g("tag", 9);
    property.d(17, 2421241504134106540L);
    entity.c();
    entity = modelBuilder.c("DBNotificationInfo");
    entity.e(4, 9136653806230160682L);
    entity.f(4, 6379941332609363314L);
    property = entity.g("id", 6);
    property.d(1, 3735144871348108243L);
    property.c(5);
    property = entity.g("unseenCount", 5);
    property.d(2, 7932790715288432833L);
    property.c(4);
    property = entity.g("nextPageUrl", 9);
    property.d(3, 2491256406111552975L);
    property = entity.g("previousPageUrl", 9);
    property.d(4, 6379941332609363314L);
    entity.c();
    entity = modelBuilder.c("DBDraft");
    entity.e(10, 7275358171636187410L);
    // Properties are listed out of number order here, with dataId 3 before dataJson 2. The
    // entity's second pair follows dataId, the highest number, not the one added last.
    entity.f(3, 4758729686334493293L);
    entity.d(1);
    property = entity.g("id", 6);
    property.d(1, 4780705756850235954L);
    property.c(5);
    property = entity.g("dataId", 9);
    property.d(3, 4758729686334493293L);
    property = entity.g("dataJson", 9);
    property.d(2, 6227473536578823123L);
    entity.c();
    entity = modelBuilder.c("DBWatermark");
    entity.e(6, 6104985870462425736L);
    entity.f(5, 1699997644429441336L);
    entity.d(1);
    property = entity.g("id", 6);
    property.d(1, 6994424343870307519L);
    property.c(5);
    property = entity.g("watermarkName", 9);
    property.d(2, 2504613881756165369L);
    property = entity.g("watermarkUrl", 9);
    property.d(3, 1708822285525641518L);
    property = entity.g("watermarkFeatureType", 9);
    property.d(4, 6584730949966235225L);
    property = entity.g("watermarkGroup", 9);
    property.d(5, 1699997644429441336L);
    entity.c();
    entity = modelBuilder.c("DBDiscoverySearchHistory");
    entity.e(12, 568730229530515058L);
    entity.f(4, 2863686620520803451L);
    entity.d(1);
    property = entity.g("id", 6);
    property.d(1, 8439670008103697325L);
    property.c(5);
    property = entity.g("type", 9);
    property.d(2, 3331626799626555885L);
    property = entity.g("identifier", 9);
    property.d(3, 4792154728028426311L);
    property = entity.g("dataJsonString", 9);
    property.d(4, 2863686620520803451L);
    entity.c();
    entity = modelBuilder.c("DBClipsDiscoverySearchHistory");
    entity.e(13, 8703498722540637174L);
    entity.f(3, 4158803138723248309L);
    entity.d(1);
    property = entity.g("id", 6);
    property.d(1, 1448857676445816455L);
    property.c(5);
    property = entity.g("identifier", 9);
    property.d(2, 1078333204968088039L);
    property = entity.g("dataJsonString", 9);
    property.d(3, 4158803138723248309L);
    entity.c();
    entity = modelBuilder.c("DBWatermarkInfo");
    // This is entity 5, as in DBWatermarkInfo_. Property numbers 1, 2 and 7 line up with the id
    // argument of each Property there.
    entity.e(5, 9020160709992584870L);
    entity.f(7, 1171106469251781040L);
    entity.d(1);
    property = entity.g("id", 6);
    property.d(1, 3987578096617237678L);
    property.c(5);
    property = entity.g("shouldHideUsername", 1);
    property.d(2, 4245094150549208306L);
    property.c(4);
    property = entity.g("associatedWatermarkUsername", 9);
    property.d(7, 1171106469251781040L);
    entity.c();
    return modelBuilder.a();
  }
}
