/*
 * Turns DBDraft objects into ObjectBox writes. It caches DBDraft_'s property ids for dataId and
 * dataJson, lets the store create instances through the nested Factory, and in put sends both
 * strings to the native call before copying the assigned id onto the entity.
 */
package com.ixdenex.android.db.domain.pojo;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class DBDraftCursor extends Cursor<DBDraft> {
    private static final DBDraft_.DBDraftIdGetter ID_GETTER = DBDraft_.__ID_GETTER;

    /**
     * This resolves to 3 and __ID_dataJson to 2, because DBDraft_ gives dataId property id 3 even
     * though it comes first by ordinal.
     */
    private static final int __ID_dataId = DBDraft_.dataId.id;
    private static final int __ID_dataJson = DBDraft_.dataJson.id;

    @Override
    public final long getId(DBDraft entity) {
        return ID_GETTER.getId(entity);
    }

    static final class Factory implements CursorFactory<DBDraft> {
        @Override
        public Cursor<DBDraft> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new DBDraftCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    public DBDraftCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, DBDraft_.__INSTANCE, boxStore);
    }

    @Override
    public final long put(DBDraft entity) {
        String dataId = entity.getDataId();
        // A null value sends id 0, like the unused slots, so that field is not written. Example:
        // dataId "d" and dataJson null give 3 and 0.
        int __id1 = dataId != null ? __ID_dataId : 0;
        String dataJson = entity.getDataJson();
        int __id2 = dataJson != null ? __ID_dataJson : 0;

        // dataId goes in the first string slot with id 3 and dataJson in the second with id 2.
        // Slot order does not have to follow the ids.
        long __assignedId = Cursor.collect313311(
                this.cursor, entity.getId(),
                3, __id1, dataId, __id2, dataJson, 0, null,
                0, null, 0, 0L, 0, 0L, 0, 0L,
                0, 0, 0, 0, 0, 0,
                0, 0.0F, 0, 0.0);
        // The entity takes the store's id so that repeated puts update the same row.
        entity.setId(__assignedId);
        return __assignedId;
    }
}
