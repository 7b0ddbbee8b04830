/*
 * Implements NotificationInfoDao on Room. Each suspend method wraps its SQL in a Callable and
 * passes it to CoroutinesRoom.execute, whose result resumes the suspended caller. The constructor
 * builds the REPLACE insert adapter and the shared DELETE statement once, and every later call
 * reuses them. get instead acquires a pooled query on each call and releases it when the read
 * ends. Writes run inside a transaction and reads do not, and get returns null when the table is
 * empty.
 */
package dao;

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

import app.data.entity.EntityNotificationInfo;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room data access for notification_info_table (the paging info of the notification list), in the
 * form of the other generated DAO implementations.
 */
public final class NotificationInfoDaoImpl implements NotificationInfoDao {
    private final RoomDatabase __db;

    /**
     * Fills the four placeholders in column order: id, unseenCount, nextPageUrl, previousPageUrl.
     * Because of OR REPLACE, saving an entity whose key already exists overwrites that row instead
     * of failing.
     */
    private final EntityInsertionAdapter<EntityNotificationInfo> __insertionAdapterOfEntityNotificationInfo;

    /**
     * Compiled DELETE shared by all clear calls; each acquire must be paired with a release so
     * later calls can reuse the statement.
     */
    private final SharedSQLiteStatement __preparedStmtOfClear;

    public NotificationInfoDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfEntityNotificationInfo = new EntityInsertionAdapter<EntityNotificationInfo>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `notification_info_table` (`id`,`unseenCount`,`nextPageUrl`,`previousPageUrl`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final EntityNotificationInfo entity) {
                // Placeholder indexes start at 1 and must match the column list in createQuery. A
                // null URL goes through bindNull, because bindString does not accept null.
                statement.bindLong(1, entity.getId());
                statement.bindLong(2, entity.getUnseenCount());
                if (entity.getNextPageUrl() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getNextPageUrl());
                }
                if (entity.getPreviousPageUrl() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getPreviousPageUrl());
                }
            }
        };
        this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM notification_info_table";
            }
        };
    }

    /**
     * No type converters are needed, because each column is read and written directly as an int or
     * a String.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object get(final Continuation<? super EntityNotificationInfo> $completion) {
        // The query has zero bind arguments. It is pooled, so the finally block must release it
        // after the cursor closes.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM notification_info_table LIMIT 1", 0);
        // Lets cancelling the calling coroutine abort the query while it runs.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // false means this is a plain read, run outside a transaction.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<EntityNotificationInfo>() {
            @Override
            public EntityNotificationInfo call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Indexes are looked up before the cursor moves, so a renamed or missing
                    // column throws even when the table is empty.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfUnseenCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unseenCount");
                    final int _cursorIndexOfNextPageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "nextPageUrl");
                    final int _cursorIndexOfPreviousPageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "previousPageUrl");
                    final EntityNotificationInfo _result;
                    // An empty table has no first row, so the result is null. If there are several
                    // rows, LIMIT 1 means only the first is read.
                    if (_cursor.moveToFirst()) {
                        final int _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final int _tmpUnseenCount = _cursor.getInt(_cursorIndexOfUnseenCount);
                        // Nullable columns are checked with isNull, so a stored NULL page URL
                        // comes back as null.
                        final String _tmpNextPageUrl = _cursor.isNull(_cursorIndexOfNextPageUrl) ? null : _cursor.getString(_cursorIndexOfNextPageUrl);
                        final String _tmpPreviousPageUrl = _cursor.isNull(_cursorIndexOfPreviousPageUrl) ? null : _cursor.getString(_cursorIndexOfPreviousPageUrl);
                        _result = new EntityNotificationInfo(_tmpId, _tmpUnseenCount, _tmpNextPageUrl, _tmpPreviousPageUrl);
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
    public Object insert(final EntityNotificationInfo info, final Continuation<? super Unit> $completion) {
        // true means the write runs through Room's transaction path.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // setTransactionSuccessful is reached only when insert returns. If insert throws,
                // the transaction is never marked, and endTransaction rolls it back.
                __db.beginTransaction();
                try {
                    __insertionAdapterOfEntityNotificationInfo.insert(info);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object clear(final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The shared statement is acquired before the transaction begins. It is released
                // in finally after the transaction ends, whether the delete succeeds or throws.
                final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfClear.release(_stmt);
                }
            }
        }, $completion);
    }
}
