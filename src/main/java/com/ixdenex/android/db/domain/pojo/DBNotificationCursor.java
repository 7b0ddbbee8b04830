/*
 * Turns a DBNotification into the flat property values that the ObjectBox native store writes, and
 * hands the entity back the ID the store assigns. Property IDs are read once from DBNotification_
 * into static ints. put then reads each getter, swaps the ID of any null string for 0 so that
 * value is left out, and feeds the values through three collect calls on the same native cursor.
 * The store builds instances through the nested Factory, which DBNotification_ exposes as its
 * cursor factory.
 */
package com.ixdenex.android.db.domain.pojo;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for {@link DBNotification}: converts entities to flat data for storage and binds the ID
 * to the entity after putting it.
 */
public final class DBNotificationCursor extends Cursor<DBNotification> {

    /**
     * This is the same getter instance that DBNotification_ returns from getIdGetter, so the
     * cursor and the entity info read IDs the same way.
     */
    private static final DBNotification_.DBNotificationIdGetter ID_GETTER =
            DBNotification_.__ID_GETTER;
    /**
     * These are property IDs, not ordinals, copied once when the class loads. Each collect call
     * pairs a value with one of these IDs to say which property it fills.
     */
    private static final int __ID_notificationId = DBNotification_.notificationId.id;
    private static final int __ID_timestamp = DBNotification_.timestamp.id;
    private static final int __ID_message = DBNotification_.message.id;
    private static final int __ID_text = DBNotification_.text.id;
    private static final int __ID_actorName = DBNotification_.actorName.id;
    private static final int __ID_actorImageUrl = DBNotification_.actorImageUrl.id;
    private static final int __ID_isFollowing = DBNotification_.isFollowing.id;
    private static final int __ID_isVerified = DBNotification_.isVerified.id;
    private static final int __ID_notificationObject = DBNotification_.notificationObject.id;
    private static final int __ID_notificationObjectUrl = DBNotification_.notificationObjectUrl.id;
    private static final int __ID_notificationObjectName = DBNotification_.notificationObjectName.id;
    private static final int __ID_verb = DBNotification_.verb.id;
    private static final int __ID_isRead = DBNotification_.isRead.id;
    private static final int __ID_isSeen = DBNotification_.isSeen.id;
    private static final int __ID_isChallenge = DBNotification_.isChallenge.id;
    private static final int __ID_tag = DBNotification_.tag.id;

    public DBNotificationCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, DBNotification_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(DBNotification entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Writes the entity in three chunks (first, middle, complete).
     *
     * @return the ID assigned to the stored entity
     */
    @Override
    public final long put(DBNotification entity) {
        String notificationId = entity.getNotificationId();
        // A null string sends ID 0, which marks the slot as empty, so the property is left out of
        // the record rather than written as text.
        int __id1 = notificationId != null ? __ID_notificationId : 0;
        String timestamp = entity.getTimestamp();
        int __id2 = timestamp != null ? __ID_timestamp : 0;
        String message = entity.getMessage();
        int __id3 = message != null ? __ID_message : 0;
        String text = entity.getText();
        int __id4 = text != null ? __ID_text : 0;

        // Flag 1 opens the put and takes the first four strings. The key is 0 here because only
        // the completing call carries the entity ID.
        collect400000(cursor, 0, 1, __id1, notificationId, __id2, timestamp,
                __id3, message, __id4, text);

        String actorName = entity.getActorName();
        int __id5 = actorName != null ? __ID_actorName : 0;
        String actorImageUrl = entity.getActorImageUrl();
        int __id6 = actorImageUrl != null ? __ID_actorImageUrl : 0;
        String notificationObject = entity.getNotificationObject();
        int __id7 = notificationObject != null ? __ID_notificationObject : 0;
        String notificationObjectUrl = entity.getNotificationObjectUrl();
        int __id8 = notificationObjectUrl != null ? __ID_notificationObjectUrl : 0;

        // Flag 0 continues the same open put with the next four strings. These values are only
        // kept if this call comes after the flag 1 call and before the flag 2 call.
        collect400000(cursor, 0, 0, __id5, actorName, __id6, actorImageUrl, __id7, notificationObject,
                __id8, notificationObjectUrl);

        String notificationObjectName = entity.getNotificationObjectName();
        int __id9 = notificationObjectName != null ? __ID_notificationObjectName : 0;
        String verb = entity.getVerb();
        int __id10 = verb != null ? __ID_verb : 0;
        String tag = entity.getTag();
        int __id11 = tag != null ? __ID_tag : 0;

        // Flag 2 completes the put with the last three strings, an empty byte-array slot, the five
        // booleans as 1 or 0 in long slots, and empty int, float and double slots. The entity's
        // current ID is the key: 0 asks the store for a new ID, and a nonzero ID writes over that
        // record. The ID the store settles on is returned.
        long id = collect313311(cursor, entity.getId(), 2, __id9, notificationObjectName, __id10, verb,
                __id11, tag, 0, null,
                __ID_isFollowing, (entity.isFollowing() ? 1 : 0), __ID_isVerified,
                (entity.isVerified() ? 1 : 0), __ID_isRead, (entity.isRead() ? 1 : 0), __ID_isSeen,
                (entity.isSeen() ? 1 : 0), __ID_isChallenge, (entity.isChallenge() ? 1 : 0), 0, 0, 0,
                0, 0, 0);
        // Writing the ID back means a later put of the same object passes a nonzero key and
        // updates the record instead of adding another.
        entity.setId(id);

        return id;
    }

    /**
     * DBNotification_.__CURSOR_FACTORY holds an instance of this, so the store can wrap a native
     * cursor handle in a DBNotificationCursor.
     */
    static final class Factory implements CursorFactory<DBNotification> {
        @Override
        public Cursor<DBNotification> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new DBNotificationCursor(tx, cursor, boxStore);
        }
    }
}
