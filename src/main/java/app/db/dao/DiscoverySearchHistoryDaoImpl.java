/*
 * Stores discovery search history in discovery_search_history_table through Room, as rows of type,
 * identifier, a JSON string and a typed JSON string. The constructor builds insertion, update and
 * delete statements against one RoomDatabase. insert writes a record with replace-on-conflict
 * behaviour, deleteByTypeAndId removes rows that match both values, getAll returns every row and
 * getAllByType returns the rows of one type. Writes run inside an explicit transaction through
 * CoroutinesRoom.execute. Reads map cursor rows to EntityTypedDataRecord by column name, and
 * statements and queries taken from Room's pools are returned in finally blocks.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.data.entity.EntityTypedDataRecord;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class DiscoverySearchHistoryDaoImpl implements DiscoverySearchHistoryDao {
    /**
     * Shared statements are compiled once and reused, so every acquire must be paired with a
     * release.
     */
    private final SharedSQLiteStatement deleteAllAdapter;
    private final SharedSQLiteStatement deleteByTypeAndIdAdapter;
    private final RoomDatabase __db;
    /**
     * Used by insert: binds type, identifier, dataJsonString and typedDataJsonString to parameters
     * 1 to 4 in that order, matching the column list of its query.
     */
    private final EntityInsertionAdapter<EntityTypedDataRecord> __insertionAdapterOfEntityTypedDataRecord;
    private final EntityInsertionAdapter<EntityTypedDataRecord> __insertionOfIgnoreAdapterOfEntityTypedDataRecord;
    private final EntityDeletionOrUpdateAdapter<EntityTypedDataRecord> __updateAdapterOfEntityTypedDataRecord;

    public DiscoverySearchHistoryDaoImpl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfEntityTypedDataRecord = new EntityInsertionAdapter<EntityTypedDataRecord>(roomDatabase) {
            @Override
            public String createQuery() {
                // OR REPLACE deletes any existing row that conflicts on a unique constraint and
                // inserts the new one, so a repeated key does not make the call fail.
                return "INSERT OR REPLACE INTO `discovery_search_history_table` (`type`,`identifier`,`dataJsonString`,`typedDataJsonString`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, EntityTypedDataRecord record) {
                // The Android bindString rejects null, so each field is checked and NULL is bound
                // explicitly; each index must match the column's position in the query.
                String value = record.getType();
                if(value == null) {
                    statement.bindNull(1);
                }
                else {
                    statement.bindString(1, value);
                }

                value = record.getIdentifier();
                if(value == null) {
                    statement.bindNull(2);
                }
                else {
                    statement.bindString(2, value);
                }

                value = record.getDataJsonString();
                if(value == null) {
                    statement.bindNull(3);
                }
                else {
                    statement.bindString(3, value);
                }

                value = record.getTypedDataJsonString();
                if(value == null) {
                    statement.bindNull(4);
                    return;
                }

                statement.bindString(4, value);
            }
        };
        this.__insertionOfIgnoreAdapterOfEntityTypedDataRecord = new EntityInsertionAdapter<EntityTypedDataRecord>(roomDatabase) {
            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `discovery_search_history_table` (`type`,`identifier`,`dataJsonString`,`typedDataJsonString`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, EntityTypedDataRecord record) {
                String value = record.getType();
                if(value == null) {
                    statement.bindNull(1);
                }
                else {
                    statement.bindString(1, value);
                }

                value = record.getIdentifier();
                if(value == null) {
                    statement.bindNull(2);
                }
                else {
                    statement.bindString(2, value);
                }

                value = record.getDataJsonString();
                if(value == null) {
                    statement.bindNull(3);
                }
                else {
                    statement.bindString(3, value);
                }

                value = record.getTypedDataJsonString();
                if(value == null) {
                    statement.bindNull(4);
                    return;
                }

                statement.bindString(4, value);
            }
        };
        this.__updateAdapterOfEntityTypedDataRecord = new EntityDeletionOrUpdateAdapter<EntityTypedDataRecord>(roomDatabase) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `discovery_search_history_table` SET `type` = ?,`identifier` = ?,`dataJsonString` = ?,`typedDataJsonString` = ? WHERE `identifier` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, EntityTypedDataRecord record) {
                String value = record.getType();
                if(value == null) {
                    statement.bindNull(1);
                }
                else {
                    statement.bindString(1, value);
                }

                value = record.getIdentifier();
                if(value == null) {
                    statement.bindNull(2);
                }
                else {
                    statement.bindString(2, value);
                }

                value = record.getDataJsonString();
                if(value == null) {
                    statement.bindNull(3);
                }
                else {
                    statement.bindString(3, value);
                }

                value = record.getTypedDataJsonString();
                if(value == null) {
                    statement.bindNull(4);
                }
                else {
                    statement.bindString(4, value);
                }

                // The WHERE clause's primary key.
                value = record.getIdentifier();
                if(value == null) {
                    statement.bindNull(5);
                }
                else {
                    statement.bindString(5, value);
                }
            }
        };
        this.deleteAllAdapter = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM discovery_search_history_table";
            }
        };
        this.deleteByTypeAndIdAdapter = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // Both values are compared exactly, so only the row with that type and identifier
                // is deleted. % and _ are literal characters and letter case must match.
                return "DELETE FROM discovery_search_history_table WHERE type = ? AND identifier = ?";
            }
        };
    }

    /**
     * Every column is a String, so no type converters are required.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object deleteByTypeAndId(final String type, final String identifier, Continuation<? super Unit> continuation) {
        // true runs the callable on Room's transaction dispatcher, and the work is also wrapped in
        // an explicit transaction.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Both parameters are bound before the transaction begins, in placeholder order:
                // type first, then identifier.
                SupportSQLiteStatement statement = deleteByTypeAndIdAdapter.acquire();
                String value = type;
                // A null type or identifier makes its comparison NULL, so no row is deleted.
                if(value == null) {
                    statement.bindNull(1);
                }
                else {
                    statement.bindString(1, value);
                }

                value = identifier;
                if(value == null) {
                    statement.bindNull(2);
                }
                else {
                    statement.bindString(2, identifier);
                }

                __db.beginTransaction();
                try {
                    // The returned count of deleted rows is discarded, so zero matching rows is
                    // not an error.
                    statement.executeUpdateDelete();
                    // Marking success is what lets endTransaction commit; an exception skips it
                    // and the delete is rolled back.
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                }
                finally {
                    __db.endTransaction();
                    // Releasing in finally returns the statement even after a failure, so the next
                    // call can reuse it instead of compiling another.
                    deleteByTypeAndIdAdapter.release(statement);
                }
            }
        }, continuation);
    }

    @Override
    public Object getAll(Continuation<? super List<EntityTypedDataRecord>> continuation) {
        // A pooled zero-argument query, released after the cursor closes in the callable's finally
        // block.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM discovery_search_history_table", 0);
        // false keeps the read outside a transaction, and the cancellation signal lets a cancelled
        // coroutine abort the query.
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<List<EntityTypedDataRecord>>() {
            @Override
            public List<EntityTypedDataRecord> call() throws Exception {
                Cursor cursor = DBUtil.query(__db, query, false, null);
                try {
                    String typeColumn = "type";
                    // Indexes are found by column name, so the mapping does not rely on SELECT *
                    // order; a missing column throws IllegalArgumentException before any row is
                    // read.
                    int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, typeColumn);
                    String identifierColumn = "identifier";
                    int identifierIndex = CursorUtil.getColumnIndexOrThrow(cursor, identifierColumn);
                    String dataJsonColumn = "dataJsonString";
                    int dataJsonIndex = CursorUtil.getColumnIndexOrThrow(cursor, dataJsonColumn);
                    String typedDataJsonColumn = "typedDataJsonString";
                    int typedDataJsonIndex = CursorUtil.getColumnIndexOrThrow(cursor, typedDataJsonColumn);
                    // Presized from the row count; an empty table returns an empty list.
                    List<EntityTypedDataRecord> records = new ArrayList<>(cursor.getCount());
                    while(cursor.moveToNext()) {
                        // Each column is null-checked before getString, so a SQL NULL gives the
                        // record a Java null.
                        String typeValue = cursor.isNull(typeIndex) ? null : cursor.getString(typeIndex);
                        String identifierValue = cursor.isNull(identifierIndex) ? null : cursor.getString(identifierIndex);
                        String dataJsonValue = cursor.isNull(dataJsonIndex) ? null : cursor.getString(dataJsonIndex);
                        String typedDataJsonValue = cursor.isNull(typedDataJsonIndex) ? null : cursor.getString(typedDataJsonIndex);
                        // Constructor arguments follow the order type, identifier, dataJsonString,
                        // typedDataJsonString; swapping any two would silently misfile the values.
                        EntityTypedDataRecord record = new EntityTypedDataRecord(typeValue, identifierValue, dataJsonValue, typedDataJsonValue);
                        records.add(record);
                    }
                    return records;
                }
                finally {
                    // The cursor closes before the query is released, and both steps run even if
                    // mapping throws.
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object getAllByType(String type, Continuation<? super List<EntityTypedDataRecord>> continuation) {
        // The type is bound now, at call time, not when the callable runs. It is compared
        // exactly, so only rows of that one type are returned.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM discovery_search_history_table WHERE type = ?", 1);
        // A null type is bound as NULL, and since type = NULL is never true the result is then an
        // empty list.
        if(type == null) {
            query.bindNull(1);
        }
        else {
            query.bindString(1, type);
        }

        // The callable captures the already-bound query and releases it in its finally block after
        // reading.
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<List<EntityTypedDataRecord>>() {
            @Override
            public List<EntityTypedDataRecord> call() throws Exception {
                Cursor cursor = DBUtil.query(__db, query, false, null);
                try {
                    String typeColumn = "type";
                    int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, typeColumn);
                    String identifierColumn = "identifier";
                    int identifierIndex = CursorUtil.getColumnIndexOrThrow(cursor, identifierColumn);
                    String dataJsonColumn = "dataJsonString";
                    int dataJsonIndex = CursorUtil.getColumnIndexOrThrow(cursor, dataJsonColumn);
                    String typedDataJsonColumn = "typedDataJsonString";
                    int typedDataJsonIndex = CursorUtil.getColumnIndexOrThrow(cursor, typedDataJsonColumn);
                    // Empty when no row has the requested type.
                    List<EntityTypedDataRecord> records = new ArrayList<>(cursor.getCount());
                    while(cursor.moveToNext()) {
                        String typeValue = cursor.isNull(typeIndex) ? null : cursor.getString(typeIndex);
                        String identifierValue = cursor.isNull(identifierIndex) ? null : cursor.getString(identifierIndex);
                        String dataJsonValue = cursor.isNull(dataJsonIndex) ? null : cursor.getString(dataJsonIndex);
                        String typedDataJsonValue = cursor.isNull(typedDataJsonIndex) ? null : cursor.getString(typedDataJsonIndex);
                        EntityTypedDataRecord record = new EntityTypedDataRecord(typeValue, identifierValue, dataJsonValue, typedDataJsonValue);
                        records.add(record);
                    }
                    return records;
                }
                finally {
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object insert(final EntityTypedDataRecord record, Continuation<? super Unit> continuation) {
        // true runs the callable on Room's transaction dispatcher, and the explicit transaction
        // commits the insert only if it returns normally.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // Binds the record's four fields and executes INSERT OR REPLACE.
                    __insertionAdapterOfEntityTypedDataRecord.insert(record);
                    // Skipped when insert throws, so endTransaction then rolls back.
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                }
                finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }
}
