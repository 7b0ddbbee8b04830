/*
 * Stores drafts in draft_table as a string id plus a JSON string, implementing DraftDao on a Room
 * database. Writes go through CoroutinesRoom.execute inside an explicit transaction. Reads take a
 * pooled RoomSQLiteQuery and map each cursor row into an EntityDraft. The adapters and shared
 * statements are built once in the constructor and reused by every call, and no method depends on
 * another having been called first. observeAllDrafts returns a Flow that reruns its query whenever
 * draft_table changes, instead of reading once.
 */
package app.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.data.entity.EntityDraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public final class DraftDao2 implements DraftDao {
    /**
     * Every method runs against this database, and each adapter and shared statement below is
     * bound to it in the constructor.
     */
    private final RoomDatabase __db;

    /**
     * Uses INSERT OR REPLACE: if the new row conflicts on a unique or primary key, SQLite deletes
     * the old row and writes the new one. So saving dataId "a" twice leaves one row holding the
     * latest dataJson.
     */
    private final EntityInsertionAdapter<EntityDraft> __insertionAdapterOfEntityDraft;

    /**
     * Update keyed on dataId. The same id fills the SET list and the WHERE clause, so the key
     * stays the same and only dataJson changes. OR ABORT undoes just this statement on a
     * constraint conflict.
     */
    private final EntityDeletionOrUpdateAdapter<EntityDraft> __updateAdapterOfEntityDraft;

    /**
     * Room keeps one compiled DELETE here and hands it out through acquire and release, so each
     * user must release it after executing.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteDraftById;

    /**
     * Deletes every row of draft_table with no filter.
     */
    private final SharedSQLiteStatement __preparedStmtOfClearDrafts;

    public DraftDao2(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfEntityDraft = new EntityInsertionAdapter<EntityDraft>(__db) {
            @Override
            public String createQuery() {
                // Values are bound by position, 1 for dataId and 2 for dataJson, and bind below
                // must keep that order.
                return "INSERT OR REPLACE INTO `draft_table` (`dataId`,`dataJson`) VALUES (?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final EntityDraft entity) {
                // A null field binds SQL NULL instead of throwing, so whether a draft with a null
                // id is accepted is decided by the table schema.
                if (entity.getDataId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getDataId());
                }
                if (entity.getDataJson() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getDataJson());
                }
            }
        };
        this.__updateAdapterOfEntityDraft = new EntityDeletionOrUpdateAdapter<EntityDraft>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `draft_table` SET `dataId` = ?,`dataJson` = ? WHERE `dataId` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final EntityDraft entity) {
                if (entity.getDataId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getDataId());
                }
                if (entity.getDataJson() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getDataJson());
                }
                // Parameter 3 is the WHERE key and repeats dataId, so an entity with dataId "a"
                // updates only the row whose dataId is "a".
                if (entity.getDataId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getDataId());
                }
            }
        };
        this.__preparedStmtOfDeleteDraftById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The bound dataId is compared exactly, so one call removes only the draft with
                // that id. A NULL id matches no row.
                return "DELETE FROM draft_table WHERE dataId = ?";
            }
        };
        this.__preparedStmtOfClearDrafts = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM draft_table";
            }
        };
    }

    /**
     * No type converters are needed because both columns map straight to String.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * With inTransaction true, CoroutinesRoom.execute runs the callable away from the caller and
     * suspends until it returns Unit. If insert throws, setTransactionSuccessful is skipped, and
     * endTransaction in finally rolls the insert back before the exception reaches the caller.
     */
    @Override
    public Object saveDraft(final EntityDraft draft, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __insertionAdapterOfEntityDraft.insert(draft);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object getAllDrafts(final Continuation<? super List<EntityDraft>> $completion) {
        // The query object comes from Room's pool with zero bind arguments and goes back to the
        // pool in finally, so it serves exactly one call.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM draft_table", 0);
        // Room uses this signal to stop the read if the calling coroutine is cancelled.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<EntityDraft>>() {
            @Override
            public List<EntityDraft> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column positions are looked up once before the loop. A missing column throws
                    // here instead of reading a wrong index.
                    final int _cursorIndexOfDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "dataId");
                    final int _cursorIndexOfDataJson = CursorUtil.getColumnIndexOrThrow(_cursor, "dataJson");
                    // The capacity comes from the row count. An empty table yields an empty list,
                    // not null.
                    final List<EntityDraft> _result = new ArrayList<EntityDraft>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final EntityDraft _item;
                        final String _tmpDataId;
                        // A NULL column becomes a null field and is never passed to getString.
                        if (_cursor.isNull(_cursorIndexOfDataId)) {
                            _tmpDataId = null;
                        } else {
                            _tmpDataId = _cursor.getString(_cursorIndexOfDataId);
                        }
                        final String _tmpDataJson;
                        if (_cursor.isNull(_cursorIndexOfDataJson)) {
                            _tmpDataJson = null;
                        } else {
                            _tmpDataJson = _cursor.getString(_cursorIndexOfDataJson);
                        }
                        _item = new EntityDraft(_tmpDataId,_tmpDataJson);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor closes before the statement is released, and both happen even
                    // when mapping a row throws.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public Object getDraftById(final String dataId, final Continuation<? super EntityDraft> $completion) {
        // The dataId is compared exactly, so only the draft with that id matches. A null dataId
        // binds NULL, which matches nothing, so the result is then null.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM draft_table WHERE dataId = ?", 1);
        if (dataId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, dataId);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<EntityDraft>() {
            @Override
            public EntityDraft call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "dataId");
                    final int _cursorIndexOfDataJson = CursorUtil.getColumnIndexOrThrow(_cursor, "dataJson");
                    final EntityDraft _result;
                    // Only the first row is mapped. Any further rows are ignored, and no rows
                    // gives null.
                    if (_cursor.moveToFirst()) {
                        final String _tmpDataId;
                        if (_cursor.isNull(_cursorIndexOfDataId)) {
                            _tmpDataId = null;
                        } else {
                            _tmpDataId = _cursor.getString(_cursorIndexOfDataId);
                        }
                        final String _tmpDataJson;
                        if (_cursor.isNull(_cursorIndexOfDataJson)) {
                            _tmpDataJson = null;
                        } else {
                            _tmpDataJson = _cursor.getString(_cursorIndexOfDataJson);
                        }
                        _result = new EntityDraft(_tmpDataId,_tmpDataJson);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public Object deleteDraftById(final String dataId, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The statement is acquired and bound before the transaction begins. The release
                // in finally returns it to the shared slot even when the delete throws.
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDraftById.acquire();
                if (dataId == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindString(1, dataId);
                }
                __db.beginTransaction();
                try {
                    // The affected-row count is discarded, so deleting an id that is absent
                    // completes without error after touching zero rows.
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfDeleteDraftById.release(_stmt);
                }
            }
        }, $completion);
    }

    @Override
    public Flow<List<EntityDraft>> observeAllDrafts() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM draft_table", 0);
        // createFlow emits the list once when collected and calls call again each time a write
        // invalidates draft_table, so every emission is a fresh full list. Passing false means the
        // read is not wrapped in a transaction.
        return CoroutinesRoom.createFlow(__db, false, new String[] {"draft_table"}, new Callable<List<EntityDraft>>() {
            @Override
            public List<EntityDraft> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "dataId");
                    final int _cursorIndexOfDataJson = CursorUtil.getColumnIndexOrThrow(_cursor, "dataJson");
                    final List<EntityDraft> _result = new ArrayList<EntityDraft>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final EntityDraft _item;
                        final String _tmpDataId;
                        if (_cursor.isNull(_cursorIndexOfDataId)) {
                            _tmpDataId = null;
                        } else {
                            _tmpDataId = _cursor.getString(_cursorIndexOfDataId);
                        }
                        final String _tmpDataJson;
                        if (_cursor.isNull(_cursorIndexOfDataJson)) {
                            _tmpDataJson = null;
                        } else {
                            _tmpDataJson = _cursor.getString(_cursorIndexOfDataJson);
                        }
                        _item = new EntityDraft(_tmpDataId,_tmpDataJson);
                        _result.add(_item);
                    }
                    // Only the cursor is closed here. The statement stays bound to this callable
                    // for the next rerun.
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The query runs again on every table change, so it is released only with the callable.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }
}
