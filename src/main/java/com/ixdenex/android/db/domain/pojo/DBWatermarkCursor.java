/*
 * Flattens a DBWatermark, whose stored properties are all strings apart from the ID, into one
 * native collect call, and writes the assigned ID back onto it. Property IDs come once from
 * DBWatermark_, and the nested Factory is what that class gives the store for building cursors.
 */
package com.ixdenex.android.db.domain.pojo;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for {@link DBWatermark}: converts entities to flat data for storage and binds the ID to
 * the entity after putting it.
 */
public final class DBWatermarkCursor extends Cursor<DBWatermark> {

    private static final DBWatermark_.DBWatermarkIdGetter ID_GETTER =
            DBWatermark_.__ID_GETTER;
    private static final int __ID_watermarkName = DBWatermark_.watermarkName.id;
    private static final int __ID_watermarkUrl = DBWatermark_.watermarkUrl.id;
    private static final int __ID_watermarkFeatureType = DBWatermark_.watermarkFeatureType.id;
    private static final int __ID_watermarkGroup = DBWatermark_.watermarkGroup.id;

    public DBWatermarkCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, DBWatermark_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(DBWatermark entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * @return the ID assigned to the stored entity
     */
    @Override
    public final long put(DBWatermark entity) {
        String watermarkName = entity.getWatermarkName();
        // A null string sends ID 0, so that property is left out of the stored record; the same
        // holds for the other three strings.
        int __id1 = watermarkName != null ? __ID_watermarkName : 0;
        String watermarkUrl = entity.getWatermarkUrl();
        int __id2 = watermarkUrl != null ? __ID_watermarkUrl : 0;
        String watermarkFeatureType = entity.getWatermarkFeatureType();
        int __id3 = watermarkFeatureType != null ? __ID_watermarkFeatureType : 0;
        String watermarkGroup = entity.getWatermarkGroup();
        int __id4 = watermarkGroup != null ? __ID_watermarkGroup : 0;

        // With exactly four strings, the four-string collect can hold the whole entity, so flag 3
        // opens and completes the put in this one call and no numeric slots are needed. The
        // entity's ID is the key, and 0 asks the store to assign a new one.
        long id = collect400000(cursor, entity.getId(), 3, __id1, watermarkName,
                __id2, watermarkUrl, __id3, watermarkFeatureType, __id4, watermarkGroup);
        // The ID is written back so that a later put of the same object updates its record rather
        // than adding a new one.
        entity.setId(id);

        return id;
    }

    static final class Factory implements CursorFactory<DBWatermark> {
        @Override
        public Cursor<DBWatermark> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new DBWatermarkCursor(tx, cursor, boxStore);
        }
    }
}
