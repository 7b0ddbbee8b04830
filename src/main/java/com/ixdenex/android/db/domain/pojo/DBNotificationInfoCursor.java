/*
 * Flattens a DBNotificationInfo into one native collect call and writes the ID the store assigns
 * back onto the entity. The nested Factory is what DBNotificationInfo_ hands the store for
 * building these cursors, and the property IDs come from that class.
 */
package com.ixdenex.android.db.domain.pojo;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for {@link DBNotificationInfo}: converts entities to flat data for storage and binds the
 * ID to the entity after putting it.
 */
public final class DBNotificationInfoCursor extends Cursor<DBNotificationInfo> {

    private static final DBNotificationInfo_.DBNotificationInfoIdGetter ID_GETTER =
            DBNotificationInfo_.__ID_GETTER;
    private static final int __ID_unseenCount = DBNotificationInfo_.unseenCount.id;
    private static final int __ID_nextPageUrl = DBNotificationInfo_.nextPageUrl.id;
    private static final int __ID_previousPageUrl = DBNotificationInfo_.previousPageUrl.id;

    public DBNotificationInfoCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, DBNotificationInfo_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(DBNotificationInfo entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * @return the ID assigned to the stored entity
     */
    @Override
    public final long put(DBNotificationInfo entity) {
        String nextPageUrl = entity.getNextPageUrl();
        // A null URL sends ID 0, which leaves that string out of the stored record instead of
        // writing it.
        int __id1 = nextPageUrl != null ? __ID_nextPageUrl : 0;
        String previousPageUrl = entity.getPreviousPageUrl();
        int __id2 = previousPageUrl != null ? __ID_previousPageUrl : 0;

        // Flag 3 marks this single call as both the first and the completing one. The two URLs
        // fill string slots and the other string and byte-array slots stay empty. unseenCount goes
        // in the first long slot, with its int widened to long. An entity ID of 0 asks for a new
        // ID.
        long id = collect313311(cursor, entity.getId(), 3, __id1, nextPageUrl, __id2,
                previousPageUrl, 0, null, 0, null, __ID_unseenCount, entity.getUnseenCount(), 0, 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // This keeps the object in step with the store, so a second put of it updates the record
        // rather than adding one.
        entity.setId(id);

        return id;
    }

    static final class Factory implements CursorFactory<DBNotificationInfo> {
        @Override
        public Cursor<DBNotificationInfo> createCursor(Transaction tx, long cursor,
                BoxStore boxStore) {
            return new DBNotificationInfoCursor(tx, cursor, boxStore);
        }
    }
}
