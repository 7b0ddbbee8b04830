/*
 * ObjectBox cursor for DBKash. put writes the three double properties in one native collect call
 * and then copies the id that call returns back onto the object. The property ids are read from
 * DBKash_ once, at class load. Factory lets the store build a cursor for each transaction.
 */
package com.ixdenex.android.db.domain.pojo;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class DBKashCursor extends Cursor<DBKash> {
    private static final DBKash_.DBKashIdGetter ID_GETTER = DBKash_.__ID_GETTER;
    private static final int __ID_syncedValue;
    private static final int __ID_generatedValue;
    private static final int __ID_conversionRate;

    public DBKashCursor(Transaction transaction, long cursorHandle, BoxStore store) {
        super(transaction, cursorHandle, DBKash_.__INSTANCE, store);
    }

    @Override
    public final long getId(DBKash kash) {
        return ID_GETTER.getId(kash);
    }

    @Override
    public final long put(DBKash kash) {
        // Only the last three property slots carry real data; the zero ids and zero values fill
        // the unused long and float slots. The object's current id goes in, and the id the store
        // settles on comes back.
        long id = collect002033(this.cursor, kash.getId(), 3, 0, 0L, 0, 0L, 0, 0.0F, 0, 0.0F, 0, 0.0F, __ID_syncedValue, kash.getSyncedValue(), __ID_generatedValue, kash.getGeneratedValue(), __ID_conversionRate, kash.getConversionRate());
        kash.setId(id);
        return id;
    }

    static {
        __ID_conversionRate = DBKash_.conversionRate.id;
        __ID_generatedValue = DBKash_.generatedValue.id;
        __ID_syncedValue = DBKash_.syncedValue.id;
    }

    static final class Factory implements CursorFactory<DBKash> {
        @Override
        public Cursor<DBKash> createCursor(Transaction transaction, long cursorHandle, BoxStore store) {
            return new DBKashCursor(transaction, cursorHandle, store);
        }
    }
}
