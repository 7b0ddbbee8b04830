/*
 * Flattens a DBSearchHistory into a single native collect call and writes the ID the store assigns
 * back onto the entity. Property IDs are read once from DBSearchHistory_, and the nested Factory
 * is what that class gives the store for building cursors.
 */
package com.ixdenex.android.db.domain.pojo;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for {@link DBSearchHistory}: converts entities to flat data for storage and binds the ID
 * to the entity after putting it.
 */
public final class DBSearchHistoryCursor extends Cursor<DBSearchHistory> {

    private static final DBSearchHistory_.DBSearchHistoryIdGetter ID_GETTER =
            DBSearchHistory_.__ID_GETTER;
    private static final int __ID_type = DBSearchHistory_.type.id;
    private static final int __ID_searchTerm = DBSearchHistory_.searchTerm.id;
    private static final int __ID_identifier = DBSearchHistory_.identifier.id;
    private static final int __ID_dataJsonString = DBSearchHistory_.dataJsonString.id;

    public DBSearchHistoryCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, DBSearchHistory_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(DBSearchHistory entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * @return the ID assigned to the stored entity
     */
    @Override
    public final long put(DBSearchHistory entity) {
        String searchTerm = entity.getSearchTerm();
        // A null string sends ID 0, which leaves that property out of the record; the same holds
        // for identifier and dataJsonString.
        int __id1 = searchTerm != null ? __ID_searchTerm : 0;
        String identifier = entity.getIdentifier();
        int __id2 = identifier != null ? __ID_identifier : 0;
        String dataJsonString = entity.getDataJsonString();
        int __id3 = dataJsonString != null ? __ID_dataJsonString : 0;

        // Flag 3 makes this one call both the first and the completing one. The three strings fill
        // the string slots and the byte-array slot is empty. type goes in the first long slot,
        // with its int widened to long. An entity ID of 0 asks for a new ID, and the ID the store
        // uses comes back.
        long id = collect313311(cursor, entity.getId(), 3, __id1, searchTerm, __id2, identifier,
                __id3, dataJsonString, 0, null, __ID_type, entity.getType(), 0, 0, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0);
        // Storing the ID on the entity means the next put of it passes a nonzero key and updates
        // the record rather than adding another.
        entity.setId(id);

        return id;
    }

    static final class Factory implements CursorFactory<DBSearchHistory> {
        @Override
        public Cursor<DBSearchHistory> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new DBSearchHistoryCursor(tx, cursor, boxStore);
        }
    }
}
