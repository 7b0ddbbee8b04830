/*
 * Turns DBDiscoverySearchHistory objects into ObjectBox writes. Property ids and the id reader
 * come from DBDiscoverySearchHistory_ and are cached once in static fields. The nested Factory
 * builds a cursor per transaction handle. put sends the three string fields to the native call and
 * stores the returned id on the object.
 */
package com.ixdenex.android.db.domain.pojo;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class DBDiscoverySearchHistoryCursor extends Cursor<DBDiscoverySearchHistory> {
    private static final DBDiscoverySearchHistory_.DBDiscoverySearchHistoryIdGetter ID_GETTER = DBDiscoverySearchHistory_.__ID_GETTER;

    /**
     * These resolve to 2, 3 and 4 from DBDiscoverySearchHistory_, and put sends them alongside
     * their values.
     */
    private static final int __ID_type = DBDiscoverySearchHistory_.type.id;
    private static final int __ID_identifier = DBDiscoverySearchHistory_.identifier.id;
    private static final int __ID_dataJsonString = DBDiscoverySearchHistory_.dataJsonString.id;

    @Override
    public final long getId(DBDiscoverySearchHistory entity) {
        return ID_GETTER.getId(entity);
    }

    static final class Factory implements CursorFactory<DBDiscoverySearchHistory> {
        @Override
        public Cursor<DBDiscoverySearchHistory> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new DBDiscoverySearchHistoryCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    public DBDiscoverySearchHistoryCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, DBDiscoverySearchHistory_.__INSTANCE, boxStore);
    }

    @Override
    public final long put(DBDiscoverySearchHistory entity) {
        String type = entity.getType();
        // Each null check picks either the real id or 0. For example, with type "a", identifier
        // null and dataJsonString "b", the call receives 2, 0 and 4, so identifier is left
        // unwritten.
        int __id1 = type != null ? __ID_type : 0;
        String identifier = entity.getIdentifier();
        int __id2 = identifier != null ? __ID_identifier : 0;
        String dataJsonString = entity.getDataJsonString();
        int __id3 = dataJsonString != null ? __ID_dataJsonString : 0;

        // All three string slots are used here; the remaining slots get id 0 and default values.
        long __assignedId = Cursor.collect313311(
                this.cursor, entity.getId(),
                3, __id1, type, __id2, identifier, __id3, dataJsonString,
                0, null, 0, 0L, 0, 0L, 0, 0L,
                0, 0, 0, 0, 0, 0,
                0, 0.0F, 0, 0.0);
        // The id returned by the store replaces whatever id the entity held, so later puts of the
        // same object reach the same row.
        entity.setId(__assignedId);
        return __assignedId;
    }
}
