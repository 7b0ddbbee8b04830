/*
 * Stores clips discovery search history as identifier and JSON string pairs in
 * clips_dis_serach_his_table through Room. The constructor prepares insertion adapters and delete
 * statements against one RoomDatabase. insert writes one row through the replacing insertion
 * adapter inside an explicit transaction. getAll reads every row through a pooled query and maps
 * each row to an EntityClipsDiscoverySearchHistory. Both calls go through CoroutinesRoom.execute
 * and take a Kotlin Continuation.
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

import app.data.entity.EntityClipsDiscoverySearchHistory;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class ClipsSearchHistoryDaoImpl implements ClipsDiscoverySearchHistoryDao {
    private final SharedSQLiteStatement deleteAllAdapter;
    private final SharedSQLiteStatement deleteByIdAdapter;
    private final RoomDatabase __db;
    /**
     * Used by insert: binds identifier and dataJsonString to parameters 1 and 2, with NULL for a
     * null field.
     */
    private final EntityInsertionAdapter<EntityClipsDiscoverySearchHistory> __insertionAdapterOfEntityClipsDiscoverySearchHistory;
    private final EntityInsertionAdapter<EntityClipsDiscoverySearchHistory> __insertionOfIgnoreAdapterOfEntityClipsDiscoverySearchHistory;

    public ClipsSearchHistoryDaoImpl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfEntityClipsDiscoverySearchHistory = new EntityInsertionAdapter<EntityClipsDiscoverySearchHistory>(roomDatabase) {
            @Override
            public String createQuery() {
                // When the new row conflicts with an existing one on a unique constraint, the
                // existing row is replaced instead of the insert failing.
                return "INSERT OR REPLACE INTO `clips_dis_serach_his_table` (`identifier`,`dataJsonString`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, EntityClipsDiscoverySearchHistory history) {
                // The Android bindString rejects null, so each nullable field is checked and NULL
                // is bound in its place.
                String value = history.getIdentifier();
                if(value == null) {
                    statement.bindNull(1);
                }
                else {
                    statement.bindString(1, value);
                }

                value = history.getDataJsonString();
                if(value == null) {
                    statement.bindNull(2);
                    return;
                }

                statement.bindString(2, value);
            }
        };
        this.__insertionOfIgnoreAdapterOfEntityClipsDiscoverySearchHistory = new EntityInsertionAdapter<EntityClipsDiscoverySearchHistory>(roomDatabase) {
            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `clips_dis_serach_his_table` (`identifier`,`dataJsonString`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, EntityClipsDiscoverySearchHistory history) {
                String value = history.getIdentifier();
                if(value == null) {
                    statement.bindNull(1);
                }
                else {
                    statement.bindString(1, value);
                }

                value = history.getDataJsonString();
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
                return "DELETE FROM clips_dis_serach_his_table";
            }
        };
        this.deleteByIdAdapter = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM clips_dis_serach_his_table WHERE identifier LIKE?";
            }
        };
    }

    /**
     * Empty because both columns are plain strings that need no conversion.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object getAll(Continuation<? super List<EntityClipsDiscoverySearchHistory>> continuation) {
        // A pooled query with no arguments, released after the cursor closes in the callable's
        // finally block.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM clips_dis_serach_his_table", 0);
        // false keeps the read outside a transaction, and the cancellation signal lets coroutine
        // cancellation abort a running query.
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<List<EntityClipsDiscoverySearchHistory>>() {
            @Override
            public List<EntityClipsDiscoverySearchHistory> call() throws Exception {
                Cursor cursor = DBUtil.query(__db, query, false, null);
                try {
                    String identifierColumn = "identifier";
                    // Column indexes are looked up once by name, so the loop does not rely on
                    // SELECT * column order; a missing column throws here.
                    int identifierIndex = CursorUtil.getColumnIndexOrThrow(cursor, identifierColumn);
                    String dataJsonColumn = "dataJsonString";
                    int dataJsonIndex = CursorUtil.getColumnIndexOrThrow(cursor, dataJsonColumn);
                    // Sized from the row count; an empty table returns an empty list.
                    List<EntityClipsDiscoverySearchHistory> histories = new ArrayList<>(cursor.getCount());
                    while(cursor.moveToNext()) {
                        // A NULL column becomes a null field, not an empty string.
                        String identifierValue = cursor.isNull(identifierIndex) ? null : cursor.getString(identifierIndex);
                        EntityClipsDiscoverySearchHistory history = new EntityClipsDiscoverySearchHistory(identifierValue, cursor.isNull(dataJsonIndex) ? null : cursor.getString(dataJsonIndex));
                        histories.add(history);
                    }
                    return histories;
                }
                finally {
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object insert(final EntityClipsDiscoverySearchHistory history, Continuation<? super Unit> continuation) {
        // true runs the callable on Room's transaction dispatcher, and the explicit transaction
        // below makes the insert commit only when it returns normally.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __insertionAdapterOfEntityClipsDiscoverySearchHistory.insert(history);
                    // Without this call endTransaction rolls back, so an exception from insert
                    // discards the write.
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
