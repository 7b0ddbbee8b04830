/*
 * Persists notifications in notification_table, and reads or deletes them by a tag pattern, on a
 * Room database. insertNotifications writes a whole batch in one transaction and skips any row
 * that conflicts on a unique key. getNotificationsByTag maps each matching row into an
 * EntityNotification of sixteen fields: eleven strings and five booleans stored as 1 or 0.
 * deleteNotificationsByTag uses the same LIKE match, so a pattern removes the rows the read would
 * return for it if nothing is written in between. All statements are built once in the constructor
 * and shared by every call.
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

import app.data.entity.EntityNotification;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class NotificationDao2 implements NotificationDao {
    private final RoomDatabase __db;

    /**
     * Batch insert with INSERT OR IGNORE. A notification that conflicts on a unique or primary key
     * is skipped, and the stored copy keeps its isRead and isSeen values.
     */
    private final EntityInsertionAdapter<EntityNotification> __insertionAdapterOfEntityNotification;

    /**
     * Shared DELETE that filters with LIKE. getNotificationsByTag explains how the pattern
     * matches.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteNotificationsByTag;

    /**
     * Removes every notification with no filter.
     */
    private final SharedSQLiteStatement __preparedStmtOfClearNotifications;

    public NotificationDao2(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfEntityNotification = new EntityInsertionAdapter<EntityNotification>(__db) {
            @Override
            public String createQuery() {
                // There are sixteen placeholders, bound by position in bind below. Adding a column
                // means changing the column list, the placeholder count and every later bind index
                // together.
                return "INSERT OR IGNORE INTO `notification_table` (`notificationId`,`timestamp`,`message`,`text`,`actorName`,`actorImageUrl`,`isFollowing`,`isVerified`,`notificationObject`,`notificationObjectUrl`,`notificationObjectName`,`verb`,`isRead`,`isSeen`,`isChallenge`,`tag`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final EntityNotification entity) {
                if (entity.getNotificationId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getNotificationId());
                }
                if (entity.getTimestamp() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getTimestamp());
                }
                if (entity.getMessage() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getMessage());
                }
                if (entity.getText() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getText());
                }
                if (entity.getActorName() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getActorName());
                }
                if (entity.getActorImageUrl() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getActorImageUrl());
                }
                // Booleans are stored as integer 1 or 0. The read path turns any nonzero value
                // back into true.
                final int _tmp = entity.isFollowing() ? 1 : 0;
                statement.bindLong(7, _tmp);
                final int _tmp_1 = entity.isVerified() ? 1 : 0;
                statement.bindLong(8, _tmp_1);
                if (entity.getNotificationObject() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getNotificationObject());
                }
                if (entity.getNotificationObjectUrl() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getNotificationObjectUrl());
                }
                if (entity.getNotificationObjectName() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getNotificationObjectName());
                }
                if (entity.getVerb() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.getVerb());
                }
                // The flags at positions 13 to 15 use the same 1 or 0 scheme.
                final int _tmp_2 = entity.isRead() ? 1 : 0;
                statement.bindLong(13, _tmp_2);
                final int _tmp_3 = entity.isSeen() ? 1 : 0;
                statement.bindLong(14, _tmp_3);
                final int _tmp_4 = entity.isChallenge() ? 1 : 0;
                statement.bindLong(15, _tmp_4);
                // The tag sits last, at position 16, and it is the column the LIKE statements
                // match against.
                if (entity.getTag() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, entity.getTag());
                }
            }
        };
        this.__preparedStmtOfDeleteNotificationsByTag = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // LIKE treats % and _ in the bound value as wildcards, and SQLite compares ASCII
                // letters case-insensitively by default. So "Chal%" matches rows tagged
                // "challenge" and "challenges".
                return "DELETE FROM notification_table WHERE tag LIKE ?";
            }
        };
        this.__preparedStmtOfClearNotifications = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM notification_table";
            }
        };
    }

    /**
     * No converters are needed because every column is a String or a boolean handled inline.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * The whole list is inserted inside one transaction, with the adapter binding and executing
     * once per element. If any element throws, endTransaction runs without
     * setTransactionSuccessful and none of the batch is kept. An empty list commits an empty
     * transaction.
     */
    @Override
    public Object insertNotifications(final List<EntityNotification> notifications,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __insertionAdapterOfEntityNotification.insert(notifications);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * The tag is bound as a LIKE pattern, not tested for equality. "news" matches only tags equal
     * to news, ignoring ASCII case, while "%news%" matches any tag containing news. A null tag
     * binds NULL, and NULL LIKE anything is not true, so the list comes back empty.
     */
    @Override
    public Object getNotificationsByTag(final String tag,
            final Continuation<? super List<EntityNotification>> $completion) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM notification_table WHERE tag LIKE ?", 1);
        if (tag == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, tag);
        }
        // Room uses this signal to stop the read when the calling coroutine is cancelled.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<EntityNotification>>() {
            @Override
            public List<EntityNotification> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // All sixteen column positions are resolved once before iterating. A renamed
                    // or missing column throws here instead of producing misread rows.
                    final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationId");
                    final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
                    final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
                    final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
                    final int _cursorIndexOfActorName = CursorUtil.getColumnIndexOrThrow(_cursor, "actorName");
                    final int _cursorIndexOfActorImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "actorImageUrl");
                    final int _cursorIndexOfIsFollowing = CursorUtil.getColumnIndexOrThrow(_cursor, "isFollowing");
                    final int _cursorIndexOfIsVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "isVerified");
                    final int _cursorIndexOfNotificationObject = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationObject");
                    final int _cursorIndexOfNotificationObjectUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationObjectUrl");
                    final int _cursorIndexOfNotificationObjectName = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationObjectName");
                    final int _cursorIndexOfVerb = CursorUtil.getColumnIndexOrThrow(_cursor, "verb");
                    final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
                    final int _cursorIndexOfIsSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "isSeen");
                    final int _cursorIndexOfIsChallenge = CursorUtil.getColumnIndexOrThrow(_cursor, "isChallenge");
                    final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
                    // When nothing matches, the result is an empty list, not null.
                    final List<EntityNotification> _result = new ArrayList<EntityNotification>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final EntityNotification _item;
                        final String _tmpNotificationId;
                        if (_cursor.isNull(_cursorIndexOfNotificationId)) {
                            _tmpNotificationId = null;
                        } else {
                            _tmpNotificationId = _cursor.getString(_cursorIndexOfNotificationId);
                        }
                        final String _tmpTimestamp;
                        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
                            _tmpTimestamp = null;
                        } else {
                            _tmpTimestamp = _cursor.getString(_cursorIndexOfTimestamp);
                        }
                        final String _tmpMessage;
                        if (_cursor.isNull(_cursorIndexOfMessage)) {
                            _tmpMessage = null;
                        } else {
                            _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
                        }
                        final String _tmpText;
                        if (_cursor.isNull(_cursorIndexOfText)) {
                            _tmpText = null;
                        } else {
                            _tmpText = _cursor.getString(_cursorIndexOfText);
                        }
                        final String _tmpActorName;
                        if (_cursor.isNull(_cursorIndexOfActorName)) {
                            _tmpActorName = null;
                        } else {
                            _tmpActorName = _cursor.getString(_cursorIndexOfActorName);
                        }
                        final String _tmpActorImageUrl;
                        if (_cursor.isNull(_cursorIndexOfActorImageUrl)) {
                            _tmpActorImageUrl = null;
                        } else {
                            _tmpActorImageUrl = _cursor.getString(_cursorIndexOfActorImageUrl);
                        }
                        final boolean _tmpIsFollowing;
                        // Boolean columns are read as int without the isNull check the text
                        // columns get: 1 becomes true and 0 becomes false.
                        final int _tmp = _cursor.getInt(_cursorIndexOfIsFollowing);
                        _tmpIsFollowing = _tmp != 0;
                        final boolean _tmpIsVerified;
                        final int _tmp_1 = _cursor.getInt(_cursorIndexOfIsVerified);
                        _tmpIsVerified = _tmp_1 != 0;
                        final String _tmpNotificationObject;
                        if (_cursor.isNull(_cursorIndexOfNotificationObject)) {
                            _tmpNotificationObject = null;
                        } else {
                            _tmpNotificationObject = _cursor.getString(_cursorIndexOfNotificationObject);
                        }
                        final String _tmpNotificationObjectUrl;
                        if (_cursor.isNull(_cursorIndexOfNotificationObjectUrl)) {
                            _tmpNotificationObjectUrl = null;
                        } else {
                            _tmpNotificationObjectUrl = _cursor.getString(_cursorIndexOfNotificationObjectUrl);
                        }
                        final String _tmpNotificationObjectName;
                        if (_cursor.isNull(_cursorIndexOfNotificationObjectName)) {
                            _tmpNotificationObjectName = null;
                        } else {
                            _tmpNotificationObjectName = _cursor.getString(_cursorIndexOfNotificationObjectName);
                        }
                        final String _tmpVerb;
                        if (_cursor.isNull(_cursorIndexOfVerb)) {
                            _tmpVerb = null;
                        } else {
                            _tmpVerb = _cursor.getString(_cursorIndexOfVerb);
                        }
                        final boolean _tmpIsRead;
                        final int _tmp_2 = _cursor.getInt(_cursorIndexOfIsRead);
                        _tmpIsRead = _tmp_2 != 0;
                        final boolean _tmpIsSeen;
                        final int _tmp_3 = _cursor.getInt(_cursorIndexOfIsSeen);
                        _tmpIsSeen = _tmp_3 != 0;
                        final boolean _tmpIsChallenge;
                        final int _tmp_4 = _cursor.getInt(_cursorIndexOfIsChallenge);
                        _tmpIsChallenge = _tmp_4 != 0;
                        final String _tmpTag;
                        if (_cursor.isNull(_cursorIndexOfTag)) {
                            _tmpTag = null;
                        } else {
                            _tmpTag = _cursor.getString(_cursorIndexOfTag);
                        }
                        // The arguments follow the table's column order. Swapping two String
                        // arguments would still compile but would put their values in each other's
                        // fields.
                        _item = new EntityNotification(_tmpNotificationId,_tmpTimestamp,_tmpMessage,_tmpText,_tmpActorName,_tmpActorImageUrl,_tmpIsFollowing,_tmpIsVerified,_tmpNotificationObject,_tmpNotificationObjectUrl,_tmpNotificationObjectName,_tmpVerb,_tmpIsRead,_tmpIsSeen,_tmpIsChallenge,_tmpTag);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    // Releasing the statement here makes each query object single-use, tied to one
                    // call.
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Runs with inTransaction true and binds the tag into the shared statement before the
     * transaction opens. It follows the same LIKE rules as the read: a null tag deletes nothing,
     * and "%" deletes every row whose tag is not null.
     */
    @Override
    public Object deleteNotificationsByTag(final String tag,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteNotificationsByTag.acquire();
                if (tag == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindString(1, tag);
                }
                __db.beginTransaction();
                try {
                    // The deleted-row count is discarded, so matching nothing is not treated as an
                    // error.
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    // Releasing after endTransaction returns the compiled statement for the next
                    // caller even when the delete threw.
                    __preparedStmtOfDeleteNotificationsByTag.release(_stmt);
                }
            }
        }, $completion);
    }
}
