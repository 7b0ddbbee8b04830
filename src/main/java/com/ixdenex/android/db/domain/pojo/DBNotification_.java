/*
 * Describes the DBNotification entity to ObjectBox: its DB name, entity ID, seventeen persisted
 * properties, cursor factory and ID getter. Everything is a static field built once, and each
 * EntityInfo method only returns one of them. DBNotificationCursor copies the property IDs from
 * the Property fields into its own statics and reaches the ID getter through __ID_GETTER, so the
 * write path and this description stay on the same numbers.
 */
package com.ixdenex.android.db.domain.pojo;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Entity info for {@link DBNotification}: persisted properties, DB name constants and the ID
 * getter.
 */
public final class DBNotification_ implements EntityInfo<DBNotification> {

    public static final String __DB_NAME = "DBNotification";
    public static final int __ENTITY_ID = 9;
    public static final String __ENTITY_NAME = "DBNotification";
    public static final Class<DBNotification> __ENTITY_CLASS = DBNotification.class;
    public static final CursorFactory<DBNotification> __CURSOR_FACTORY = new DBNotificationCursor.Factory();
    static final DBNotificationIdGetter __ID_GETTER = new DBNotificationIdGetter();
    /**
     * This must stay above the Property fields below, because each of them is constructed with
     * __INSTANCE and static fields initialise in textual order. If it were moved after them, every
     * property would capture null.
     */
    public static final DBNotification_ __INSTANCE = new DBNotification_();

    /**
     * The arguments are the owning entity info, the ordinal (the index in __ALL_PROPERTIES), the
     * property ID, the Java type and the name. For id they also include the flag that marks it as
     * the ID property and its DB name. Here every ordinal is one less than its property ID; for
     * example, notificationId is ordinal 1 and ID 2.
     */
    public static final Property<DBNotification> id =
            new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<DBNotification> notificationId =
            new Property<>(__INSTANCE, 1, 2, String.class, "notificationId");
    public static final Property<DBNotification> timestamp =
            new Property<>(__INSTANCE, 2, 3, String.class, "timestamp");
    public static final Property<DBNotification> message =
            new Property<>(__INSTANCE, 3, 4, String.class, "message");
    public static final Property<DBNotification> text =
            new Property<>(__INSTANCE, 4, 5, String.class, "text");
    public static final Property<DBNotification> actorName =
            new Property<>(__INSTANCE, 5, 6, String.class, "actorName");
    public static final Property<DBNotification> actorImageUrl =
            new Property<>(__INSTANCE, 6, 7, String.class, "actorImageUrl");
    /**
     * Declared as boolean here, though DBNotificationCursor writes every boolean as 1 or 0 in a
     * long slot.
     */
    public static final Property<DBNotification> isFollowing =
            new Property<>(__INSTANCE, 7, 8, boolean.class, "isFollowing");
    public static final Property<DBNotification> isVerified =
            new Property<>(__INSTANCE, 8, 9, boolean.class, "isVerified");
    public static final Property<DBNotification> notificationObject =
            new Property<>(__INSTANCE, 9, 10, String.class, "notificationObject");
    public static final Property<DBNotification> notificationObjectUrl =
            new Property<>(__INSTANCE, 10, 11, String.class, "notificationObjectUrl");
    public static final Property<DBNotification> notificationObjectName =
            new Property<>(__INSTANCE, 11, 12, String.class, "notificationObjectName");
    public static final Property<DBNotification> verb =
            new Property<>(__INSTANCE, 12, 13, String.class, "verb");
    public static final Property<DBNotification> isRead =
            new Property<>(__INSTANCE, 13, 14, boolean.class, "isRead");
    public static final Property<DBNotification> isSeen =
            new Property<>(__INSTANCE, 14, 15, boolean.class, "isSeen");
    public static final Property<DBNotification> isChallenge =
            new Property<>(__INSTANCE, 15, 16, boolean.class, "isChallenge");
    /**
     * tag is the last ordinal, yet the cursor sends it in its final call beside
     * notificationObjectName and verb. Which collect call carries a value depends on its type and
     * slot count, not on its ordinal.
     */
    public static final Property<DBNotification> tag =
            new Property<>(__INSTANCE, 16, 17, String.class, "tag");

    /**
     * The array runs in ordinal order, from id at 0 to tag at 16. Any property added later needs a
     * matching ordinal and a place here.
     */
    @SuppressWarnings("unchecked") public static final Property<DBNotification>[] __ALL_PROPERTIES =
            new Property[]{id, notificationId, timestamp, message, text, actorName, actorImageUrl,
                    isFollowing, isVerified, notificationObject, notificationObjectUrl,
                    notificationObjectName, verb, isRead, isSeen, isChallenge, tag};

    public static final Property<DBNotification> __ID_PROPERTY = id;

    @Override
    public Property<DBNotification>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<DBNotification> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public CursorFactory<DBNotification> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<DBNotification> getIdGetter() {
        return __ID_GETTER;
    }

    public Property<DBNotification> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Reads the ID straight from the entity. The cursor's getId and the store both reach it
     * through the single __ID_GETTER instance.
     */
    static final class DBNotificationIdGetter implements IdGetter<DBNotification> {
        @Override
        public long getId(DBNotification object) {
            return object.getId();
        }
    }
}
