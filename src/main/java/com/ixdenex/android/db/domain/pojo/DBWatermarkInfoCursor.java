/*
 * Flattens a DBWatermarkInfo into one native collect call and writes the ID the store assigns back
 * onto the entity. Property IDs are read once from DBWatermarkInfo_, and the nested Factory is
 * what that class gives the store for building these cursors.
 */
package com.ixdenex.android.db.domain.pojo;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for {@link DBWatermarkInfo}: converts entities to flat data for storage and binds the ID
 * to the entity after putting it.
 */
public final class DBWatermarkInfoCursor extends Cursor<DBWatermarkInfo> {

    private static final DBWatermarkInfo_.DBWatermarkInfoIdGetter ID_GETTER =
            DBWatermarkInfo_.__ID_GETTER;
    private static final int __ID_shouldHideUsername =
            DBWatermarkInfo_.shouldHideUsername.id;
    private static final int __ID_associatedWatermarkUsername =
            DBWatermarkInfo_.associatedWatermarkUsername.id;

    public DBWatermarkInfoCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, DBWatermarkInfo_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(DBWatermarkInfo entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * @return the ID assigned to the stored entity
     */
    @Override
    public final long put(DBWatermarkInfo entity) {
        String associatedWatermarkUsername = entity.getAssociatedWatermarkUsername();
        // A null username sends ID 0, which leaves the string out of the record instead of storing
        // it.
        int __id1 =
                associatedWatermarkUsername != null ? __ID_associatedWatermarkUsername : 0;

        // Flag 3 makes this one call both the first and the completing one. The username fills the
        // first string slot and the other string and byte-array slots are empty.
        // shouldHideUsername is written as 1 or 0 in the first long slot. An entity ID of 0 asks
        // for a new ID.
        long id = collect313311(cursor, entity.getId(), 3, __id1,
                associatedWatermarkUsername, 0, null, 0, null, 0, null, __ID_shouldHideUsername,
                (entity.getShouldHideUsername() ? 1 : 0), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // This keeps the entity's ID equal to the stored one, so the next put updates that record.
        entity.setId(id);

        return id;
    }

    static final class Factory implements CursorFactory<DBWatermarkInfo> {
        @Override
        public Cursor<DBWatermarkInfo> createCursor(Transaction tx, long cursor,
                BoxStore boxStore) {
            return new DBWatermarkInfoCursor(tx, cursor, boxStore);
        }
    }
}
