/*
 * Implements UploadIxdenexDao on Room for rows of upload_ixdenex. Reads, both the LiveData stream
 * of the first row and the suspend lookup by id, share readRow to turn the cursor's current row
 * into an EntityUploadIxdenex. Suspend methods pass a Callable to CoroutinesRoom.execute, and
 * writes run inside a transaction. The OR REPLACE insert adapter and the DELETE-by-id statement
 * are built once in the constructor and reused on every call.
 */
package dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.data.entity.EntityUploadIxdenex;
import app.db.dao.UploadIxdenexDao;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room data access for upload_ixdenex (pending upload requests), in the form of the other
 * generated DAO implementations.
 */
public final class UploadLomotifDaoImpl implements UploadIxdenexDao {
    private final RoomDatabase __db;

    /**
     * Insert with OR REPLACE, so saving an entity whose key already exists overwrites that row.
     */
    private final EntityInsertionAdapter<EntityUploadIxdenex> __insertionAdapterOfEntityUploadIxdenex;

    private final SharedSQLiteStatement __preparedStmtOfDeleteById;

    public UploadLomotifDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfEntityUploadIxdenex = new EntityInsertionAdapter<EntityUploadIxdenex>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `upload_ixdenex` (`id`,`draftId`,`json`,`in_progress`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final EntityUploadIxdenex entity) {
                // Binding order matches the column list: id, draftId, json, in_progress. Null
                // strings go through bindNull, because bindString does not accept null.
                statement.bindLong(1, entity.getId());
                if (entity.getDraftId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getDraftId());
                }
                if (entity.getJsonString() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getJsonString());
                }
                // in_progress is stored as an integer: true binds 1 and false binds 0.
                statement.bindLong(4, entity.isInProgress() ? 1 : 0);
            }
        };
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM upload_ixdenex WHERE id = ?";
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Looks up the column indexes on every call and reads the row the cursor is on, so callers
     * must first move the cursor onto a row. in_progress reads back true for any nonzero value, so
     * a stored 1 gives true and 0 gives false.
     */
    private static EntityUploadIxdenex readRow(final Cursor _cursor) {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfDraftId = CursorUtil.getColumnIndexOrThrow(_cursor, "draftId");
        final int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_cursor, "json");
        final int _cursorIndexOfInProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "in_progress");
        return new EntityUploadIxdenex(
                _cursor.getLong(_cursorIndexOfId),
                _cursor.getString(_cursorIndexOfDraftId),
                _cursor.getString(_cursorIndexOfJson),
                _cursor.getInt(_cursorIndexOfInProgress) != 0);
    }

    @Override
    public LiveData<EntityUploadIxdenex> observe() {
        // The statement is acquired once for the whole life of the LiveData, not once per query,
        // because the Callable reruns on each change. It is released only in finalize.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM upload_ixdenex LIMIT 1", 0);
        // The LiveData reruns the query each time upload_ixdenex is invalidated. false means the
        // read runs outside a transaction. With no rows it emits null, and with several rows only
        // the first is emitted.
        return __db.getInvalidationTracker().createLiveData(new String[] {"upload_ixdenex"}, false, new Callable<EntityUploadIxdenex>() {
            @Override
            public EntityUploadIxdenex call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    return _cursor.moveToFirst() ? readRow(_cursor) : null;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public Object getById(final long id, final Continuation<? super EntityUploadIxdenex> $completion) {
        // One bind argument: the id being looked up.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM upload_ixdenex WHERE id = ?", 1);
        _statement.bindLong(1, id);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<EntityUploadIxdenex>() {
            @Override
            public EntityUploadIxdenex call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // No matching row gives null. Unlike observe, this statement serves a single
                    // run and is released as soon as the cursor closes.
                    return _cursor.moveToFirst() ? readRow(_cursor) : null;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public Object insert(final EntityUploadIxdenex entity, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __insertionAdapterOfEntityUploadIxdenex.insert(entity);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Has the same effect as deleteById: both remove the row with this id.
     */
    @Override
    public Object delete(final long id, final Continuation<? super Unit> $completion) {
        return deleteById(id, $completion);
    }

    @Override
    public Object deleteById(final long id, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The id is bound before the transaction starts. Deleting an id that has no row
                // changes nothing and does not throw.
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
                _stmt.bindLong(1, id);
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    // endTransaction commits only if setTransactionSuccessful was reached. The
                    // shared statement is released either way.
                    __db.endTransaction();
                    __preparedStmtOfDeleteById.release(_stmt);
                }
            }
        }, $completion);
    }
}
