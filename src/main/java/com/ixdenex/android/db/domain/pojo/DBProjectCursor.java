/*
 * ObjectBox cursor for DBProject, whose only stored property is its id. put hands the current id
 * to a native collect call with every value slot empty, then writes the returned id onto the
 * object. Factory creates one cursor for each transaction.
 */
package com.ixdenex.android.db.domain.pojo;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class DBProjectCursor extends Cursor<DBProject> {
    private static final DBProject_.DBProjectIdGetter ID_GETTER = DBProject_.__ID_GETTER;

    public DBProjectCursor(Transaction transaction, long cursorHandle, BoxStore store) {
        super(transaction, cursorHandle, DBProject_.__INSTANCE, store);
    }

    @Override
    public final long getId(DBProject project) {
        return ID_GETTER.getId(project);
    }

    @Override
    public final long put(DBProject project) {
        // All four long slots carry property id 0, so nothing but the id is written.
        long id = collect004000(this.cursor, project.getId(), 3, 0, 0L, 0, 0L, 0, 0L, 0, 0L);
        project.setId(id);
        return id;
    }

    static final class Factory implements CursorFactory<DBProject> {
        @Override
        public Cursor<DBProject> createCursor(Transaction transaction, long cursorHandle, BoxStore store) {
            return new DBProjectCursor(transaction, cursorHandle, store);
        }
    }
}
