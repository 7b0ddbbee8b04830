/*
 * Persists channel search history rows, each an identifier paired with a JSON string, in
 * channel_search_history_table through Room, and exposes calls that take a Kotlin Continuation.
 * The constructor builds an insertion adapter and reusable delete statements, all bound to one
 * RoomDatabase. insert, deleteAll and deleteById run their write inside an explicit database
 * transaction through CoroutinesRoom.execute, while getAll reads outside a transaction with a
 * cancellation signal. Each delete acquires a shared statement, binds its arguments, executes it,
 * then releases it in a finally block so the next call can reuse it.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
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

import app.data.entity.EntityClipsDiscoveryRecord;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class ChannelSearchHistoryDaoImpl implements ChannelSearchHistoryDao {
    /**
     * SharedSQLiteStatement compiles its query once and reuses it, so each acquire must be matched
     * by a release.
     */
    private final SharedSQLiteStatement deleteAllAdapter;
    private final SharedSQLiteStatement deleteByIdAdapter;
    private final RoomDatabase __db;
    /**
     * Used by insert: binds identifier to parameter 1 and dataJsonString to parameter 2, and binds
     * NULL for a null field.
     */
    private final EntityInsertionAdapter<EntityClipsDiscoveryRecord> __insertionAdapterOfEntityClipsDiscoveryRecord;
    private final EntityInsertionAdapter<EntityClipsDiscoveryRecord> __insertionOfIgnoreAdapterOfEntityClipsDiscoveryRecord;

    public ChannelSearchHistoryDaoImpl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfEntityClipsDiscoveryRecord = new EntityInsertionAdapter<EntityClipsDiscoveryRecord>(roomDatabase) {
            @Override
            public String createQuery() {
                // OR REPLACE means a row that conflicts with an existing one on a unique
                // constraint deletes the old row and is inserted, rather than failing the call.
                return "INSERT OR REPLACE INTO `channel_search_history_table` (`identifier`,`dataJsonString`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, EntityClipsDiscoveryRecord record) {
                // Each getter result is null-checked because the Android bindString rejects null,
                // so NULL has to be bound explicitly.
                String value = record.getIdentifier();
                if(value == null) {
                    statement.bindNull(1);
                }
                else {
                    statement.bindString(1, value);
                }

                value = record.getDataJsonString();
                if(value == null) {
                    statement.bindNull(2);
                    return;
                }

                statement.bindString(2, value);
            }
        };
        this.__insertionOfIgnoreAdapterOfEntityClipsDiscoveryRecord = new EntityInsertionAdapter<EntityClipsDiscoveryRecord>(roomDatabase) {
            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `channel_search_history_table` (`identifier`,`dataJsonString`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, EntityClipsDiscoveryRecord record) {
                String value = record.getIdentifier();
                if(value == null) {
                    statement.bindNull(1);
                }
                else {
                    statement.bindString(1, value);
                }

                value = record.getDataJsonString();
                if(value == null) {
                    statement.bindNull(2);
                    return;
                }

                statement.bindString(2, value);
            }
        };
        this.deleteAllAdapter = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM channel_search_history_table";
            }
        };
        this.deleteByIdAdapter = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // The identifier is compared exactly, so % and _ are literal characters and letter
                // case must match.
                return "DELETE FROM channel_search_history_table WHERE identifier = ?";
            }
        };
    }

    /**
     * No type converters are needed because both columns map to plain Strings.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object deleteAll(Continuation<? super Unit> continuation) {
        // The true flag makes Room run the callable on its transaction dispatcher, and the
        // explicit begin and end below wrap the single statement.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement statement = deleteAllAdapter.acquire();
                __db.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    // Marking success is what lets endTransaction commit; if executeUpdateDelete
                    // throws, this is skipped and the delete is rolled back.
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                }
                finally {
                    __db.endTransaction();
                    // Releasing in finally hands the statement back even after a failure, so the
                    // next acquire reuses it instead of compiling a new one.
                    deleteAllAdapter.release(statement);
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteById(final String identifier, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement statement = deleteByIdAdapter.acquire();
                String value = identifier;
                // Binding NULL makes the comparison yield NULL for every row, so nothing is
                // deleted.
                if(value == null) {
                    statement.bindNull(1);
                }
                else {
                    statement.bindString(1, value);
                }

                __db.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                }
                finally {
                    __db.endTransaction();
                    deleteByIdAdapter.release(statement);
                }
            }
        }, continuation);
    }

    @Override
    public Object getAll(Continuation<? super List<EntityClipsDiscoveryRecord>> continuation) {
        // A pooled query with zero arguments, returned to the pool in the callable's finally
        // block, so it must not be used after the read ends.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM channel_search_history_table", 0);
        // false keeps the read outside a transaction, and the cancellation signal lets a cancelled
        // coroutine abort a running query.
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<List<EntityClipsDiscoveryRecord>>() {
            @Override
            public List<EntityClipsDiscoveryRecord> call() throws Exception {
                Cursor cursor = DBUtil.query(__db, query, false, null);
                try {
                    String identifierColumn = "identifier";
                    // Indexes are resolved by column name, so the mapping does not depend on
                    // SELECT * order; a missing column throws IllegalArgumentException before any
                    // row is read.
                    int identifierIndex = CursorUtil.getColumnIndexOrThrow(cursor, identifierColumn);
                    String dataJsonColumn = "dataJsonString";
                    int dataJsonIndex = CursorUtil.getColumnIndexOrThrow(cursor, dataJsonColumn);
                    // Presized from the row count; an empty table gives an empty list, not null.
                    List<EntityClipsDiscoveryRecord> records = new ArrayList<>(cursor.getCount());
                    while(cursor.moveToNext()) {
                        // A SQL NULL becomes a Java null rather than being read as a string.
                        String identifierValue = cursor.isNull(identifierIndex) ? null : cursor.getString(identifierIndex);
                        EntityClipsDiscoveryRecord record = new EntityClipsDiscoveryRecord(identifierValue, cursor.isNull(dataJsonIndex) ? null : cursor.getString(dataJsonIndex));
                        records.add(record);
                    }
                    return records;
                }
                finally {
                    // The cursor is closed before the query is released, and both happen even if
                    // row mapping throws.
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object insert(final EntityClipsDiscoveryRecord record, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The adapter binds the record and runs INSERT OR REPLACE, and the transaction
                // commits only if that returns normally.
                __db.beginTransaction();
                try {
                    __insertionAdapterOfEntityClipsDiscoveryRecord.insert(record);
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
