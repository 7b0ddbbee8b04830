/*
 * Keeps a search history in md_search_history_table as an identifier plus a JSON string, exposed
 * as suspend-style Room operations. Saving replaces any record that conflicts on a key, and
 * listing reads every row into EntityClipsSearchRecord objects. One delete path removes a single
 * record and the other clears the table. Each write runs in its own transaction through
 * CoroutinesRoom.execute. The statements are created once in the constructor and shared by all
 * calls.
 */
package app.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.data.entity.EntityClipsSearchRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class SearchHistoryDao implements MDSearchHistoryDao {
    private final RoomDatabase __db;

    /**
     * This insert skips a conflicting record and keeps the stored one.
     */
    private final EntityInsertionAdapter<EntityClipsSearchRecord> __insertionAdapterOfEntityClipsSearchRecord;

    /**
     * This insert replaces a conflicting record, so the stored dataJsonString becomes the latest
     * one for that identifier. saveSearchHistory uses this adapter.
     */
    private final EntityInsertionAdapter<EntityClipsSearchRecord> __insertionAdapterOfEntityClipsSearchRecord_1;

    private final SharedSQLiteStatement __preparedStmtOfClearSearchHistory;

    private final SharedSQLiteStatement __preparedStmtOfDeleteSearchRecord;

    public SearchHistoryDao(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfEntityClipsSearchRecord = new EntityInsertionAdapter<EntityClipsSearchRecord>(__db) {
            @Override
            public String createQuery() {
                // Both adapters bind identifier at 1 and dataJsonString at 2 and differ only in
                // their conflict clause.
                return "INSERT OR IGNORE INTO `md_search_history_table` (`identifier`,`dataJsonString`) VALUES (?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final EntityClipsSearchRecord entity) {
                if (entity.getIdentifier() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getIdentifier());
                }
                if (entity.getDataJsonString() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getDataJsonString());
                }
            }
        };
        this.__insertionAdapterOfEntityClipsSearchRecord_1 = new EntityInsertionAdapter<EntityClipsSearchRecord>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `md_search_history_table` (`identifier`,`dataJsonString`) VALUES (?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final EntityClipsSearchRecord entity) {
                if (entity.getIdentifier() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getIdentifier());
                }
                if (entity.getDataJsonString() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getDataJsonString());
                }
            }
        };
        this.__preparedStmtOfClearSearchHistory = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM md_search_history_table";
            }
        };
        this.__preparedStmtOfDeleteSearchRecord = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The identifier is compared exactly, so one call deletes only the matching
                // record. A NULL value matches nothing.
                return "DELETE FROM md_search_history_table WHERE identifier = ?";
            }
        };
    }

    /**
     * No converters are needed because both columns are plain strings.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * When the record conflicts on a unique or primary key, the old row is deleted and the new one
     * inserted, so repeating a search with the same identifier keeps one entry. If insert throws,
     * setTransactionSuccessful is skipped and endTransaction rolls the write back.
     */
    @Override
    public Object saveSearchHistory(final EntityClipsSearchRecord record,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __insertionAdapterOfEntityClipsSearchRecord_1.insert(record);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object getAllSearchHistory(
            final Continuation<? super List<EntityClipsSearchRecord>> $completion) {
        // The query comes from Room's pool and is released in finally, so it serves one call only.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM md_search_history_table", 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<EntityClipsSearchRecord>>() {
            @Override
            public List<EntityClipsSearchRecord> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column positions are resolved once, and a missing column throws before any
                    // row is read.
                    final int _cursorIndexOfIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "identifier");
                    final int _cursorIndexOfDataJsonString = CursorUtil.getColumnIndexOrThrow(_cursor, "dataJsonString");
                    // The query has no ORDER BY, so the list order is whatever SQLite returns,
                    // with no guarantee of recency. An empty table gives an empty list.
                    final List<EntityClipsSearchRecord> _result = new ArrayList<EntityClipsSearchRecord>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final EntityClipsSearchRecord _item;
                        final String _tmpIdentifier;
                        if (_cursor.isNull(_cursorIndexOfIdentifier)) {
                            _tmpIdentifier = null;
                        } else {
                            _tmpIdentifier = _cursor.getString(_cursorIndexOfIdentifier);
                        }
                        final String _tmpDataJsonString;
                        if (_cursor.isNull(_cursorIndexOfDataJsonString)) {
                            _tmpDataJsonString = null;
                        } else {
                            _tmpDataJsonString = _cursor.getString(_cursorIndexOfDataJsonString);
                        }
                        // A NULL column passes through as a null field of the record.
                        _item = new EntityClipsSearchRecord(_tmpIdentifier,_tmpDataJsonString);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Deletes all rows in one transaction. On an already empty table it affects zero rows and
     * still succeeds.
     */
    @Override
    public Object clearSearchHistory(final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfClearSearchHistory.acquire();
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    // Releasing after endTransaction hands the shared statement back even when the
                    // delete threw.
                    __preparedStmtOfClearSearchHistory.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * The match is exact equality with no wildcards, unlike the LIKE deletes elsewhere. So "a%"
     * deletes only a record whose identifier is literally a%.
     */
    @Override
    public Object deleteSearchHistoryById(final String identifier,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSearchRecord.acquire();
                // A null identifier binds NULL, which = matches against no row, so nothing is
                // deleted.
                if (identifier == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindString(1, identifier);
                }
                __db.beginTransaction();
                try {
                    // The row count is discarded, and deleting an identifier that is absent is not
                    // an error.
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfDeleteSearchRecord.release(_stmt);
                }
            }
        }, $completion);
    }
}
