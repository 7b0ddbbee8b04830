/*
 * Turns DBClipsDiscoverySearchHistory objects into ObjectBox writes. The metadata class
 * DBClipsDiscoverySearchHistory_ supplies the property ids and the id reader, which this cursor
 * caches in static fields. The nested Factory lets the store build a cursor for an open
 * transaction. put then passes the two string fields to the native call and copies the assigned id
 * back onto the object.
 */
package com.ixdenex.android.db.domain.pojo;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class DBClipsDiscoverySearchHistoryCursor extends Cursor<DBClipsDiscoverySearchHistory> {
    private static final DBClipsDiscoverySearchHistory_.DBClipsDiscoverySearchHistoryIdGetter ID_GETTER = DBClipsDiscoverySearchHistory_.__ID_GETTER;

    /**
     * Numeric property ids read from the metadata class. put sends each one next to its value so
     * the store knows which column the value fills.
     */
    private static final int __ID_identifier = DBClipsDiscoverySearchHistory_.identifier.id;
    private static final int __ID_dataJsonString = DBClipsDiscoverySearchHistory_.dataJsonString.id;

    @Override
    public final long getId(DBClipsDiscoverySearchHistory entity) {
        return ID_GETTER.getId(entity);
    }

    static final class Factory implements CursorFactory<DBClipsDiscoverySearchHistory> {
        @Override
        public Cursor<DBClipsDiscoverySearchHistory> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new DBClipsDiscoverySearchHistoryCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    public DBClipsDiscoverySearchHistoryCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, DBClipsDiscoverySearchHistory_.__INSTANCE, boxStore);
    }

    @Override
    public final long put(DBClipsDiscoverySearchHistory entity) {
        String identifier = entity.getIdentifier();
        // A null string sends property id 0, the same id every unused slot in the call below gets,
        // so that slot carries no value.
        int __id1 = identifier != null ? __ID_identifier : 0;
        String dataJsonString = entity.getDataJsonString();
        int __id2 = dataJsonString != null ? __ID_dataJsonString : 0;

        // Only the first two string slots carry data. Every other slot gets id 0 and a default
        // value.
        long __assignedId = Cursor.collect313311(
                this.cursor, entity.getId(),
                3, __id1, identifier, __id2, dataJsonString, 0, null,
                0, null, 0, 0L, 0, 0L, 0, 0L,
                0, 0, 0, 0, 0, 0,
                0, 0.0F, 0, 0.0);
        // Writing the assigned id back keeps the in-memory object tied to the stored row, so a
        // later put of the same object goes to that row.
        entity.setId(__assignedId);
        return __assignedId;
    }
}
