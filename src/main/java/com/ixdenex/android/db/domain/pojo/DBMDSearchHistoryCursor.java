/*
 * Turns DBMDSearchHistory objects into ObjectBox writes. The property ids for identifier and
 * dataJsonString come from DBMDSearchHistory_ and are cached statically. The nested Factory
 * creates a cursor per transaction handle. put passes the two strings to the native call and
 * copies the resulting id onto the entity.
 */
package com.ixdenex.android.db.domain.pojo;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class DBMDSearchHistoryCursor extends Cursor<DBMDSearchHistory> {
    private static final DBMDSearchHistory_.DBMDSearchHistoryIdGetter ID_GETTER = DBMDSearchHistory_.__ID_GETTER;

    /**
     * These resolve to 2 and 3 from DBMDSearchHistory_ and are sent beside each value in put.
     */
    private static final int __ID_identifier = DBMDSearchHistory_.identifier.id;
    private static final int __ID_dataJsonString = DBMDSearchHistory_.dataJsonString.id;

    @Override
    public final long getId(DBMDSearchHistory entity) {
        return ID_GETTER.getId(entity);
    }

    static final class Factory implements CursorFactory<DBMDSearchHistory> {
        @Override
        public Cursor<DBMDSearchHistory> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new DBMDSearchHistoryCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    public DBMDSearchHistoryCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, DBMDSearchHistory_.__INSTANCE, boxStore);
    }

    @Override
    public final long put(DBMDSearchHistory entity) {
        String identifier = entity.getIdentifier();
        // A null string sends id 0, matching the empty slots, so nothing is written for it.
        // Example: identifier "q" and dataJsonString null give 2 and 0.
        int __id1 = identifier != null ? __ID_identifier : 0;
        String dataJsonString = entity.getDataJsonString();
        int __id2 = dataJsonString != null ? __ID_dataJsonString : 0;

        // The first two string slots hold the data; every later slot is id 0 with a default value.
        long __assignedId = Cursor.collect313311(
                this.cursor, entity.getId(),
                3, __id1, identifier, __id2, dataJsonString, 0, null,
                0, null, 0, 0L, 0, 0L, 0, 0L,
                0, 0, 0, 0, 0, 0,
                0, 0.0F, 0, 0.0);
        // Storing the assigned id on the entity lets a later put of the same object address the
        // same row.
        entity.setId(__assignedId);
        return __assignedId;
    }
}
