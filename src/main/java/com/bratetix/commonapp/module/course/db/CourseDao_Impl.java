/*
 * Runs the course table's queries against a RoomDatabase using three helper statements that the
 * constructor builds once and keeps for the object's life. Writes go through the insert and delete
 * adapters or the shared delete-all statement, each inside its own transaction. Reads bind
 * arguments into a pooled RoomSQLiteQuery, walk the cursor and copy each column into a new
 * CourseTable. Every path returns its pooled or shared statement in a finally block, whether it
 * finishes normally or throws.
 */
package com.bratetix.commonapp.module.course.db;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class CourseDao_Impl implements CourseDao {
    /**
     * Shared with the adapters below; the adapters compile their statements against this same
     * database.
     */
    private final RoomDatabase database;
    private final CourseInsertAdapter insertAdapter;
    private final CourseDeleteAdapter deleteAdapter;
    private final CourseDeleteAllQuery deleteAllQuery;

    /**
     * The helper objects are created once here and reused by every call, so their compiled
     * statements are cached across calls.
     */
    public CourseDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new CourseInsertAdapter(this, database);
        this.deleteAdapter = new CourseDeleteAdapter(this, database);
        this.deleteAllQuery = new CourseDeleteAllQuery(this, database);
    }

    @Override
    public void insert(CourseTable table) {
        database.beginTransaction();
        try {
            deleteAdapter.handle(table);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void insertOrReplace(CourseTable table) {
        // setTransactionSuccessful must run before endTransaction for the write to commit; if the
        // adapter throws, endTransaction runs without it and the insert is rolled back.
        database.beginTransaction();
        try {
            insertAdapter.insert(table);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void clear() {
        // The shared statement is acquired outside the transaction and released in the finally
        // block, so it can be reused even when the delete throws.
        SupportSQLiteStatement stmt = deleteAllQuery.acquire();
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteAllQuery.release(stmt);
        }
    }

    @Override
    public CourseTable findByCourseId(String id) {
        final String _sql = "SELECT * FROM table_course WHERE courseId =? LIMIT 20";
        // The second argument is the number of bind slots, one here for courseId; the pooled query
        // is given back in the finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // A null id binds SQL NULL, and `courseId = NULL` matches no row, so a null argument
        // always returns null.
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }
        final Cursor _cursor = database.query(_statement);
        try {
            // The column indexes are looked up once, before any row is read; a missing column
            // throws IllegalArgumentException instead of reading the wrong data.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfCourseId = _cursor.getColumnIndexOrThrow("courseId");
            final int _cursorIndexOfLessionProgress = _cursor.getColumnIndexOrThrow("lession_progress");
            final int _cursorIndexOfLessionIndex = _cursor.getColumnIndexOrThrow("lession_index");
            final int _cursorIndexOfLessionId = _cursor.getColumnIndexOrThrow("lession_id");
            final CourseTable _result;
            // Only the first matching row is mapped; an empty cursor yields null, so callers must
            // check the result.
            if (_cursor.moveToFirst()) {
                _result = new CourseTable();
                _result.id = _cursor.getInt(_cursorIndexOfId);
                _result.courseId = _cursor.getString(_cursorIndexOfCourseId);
                _result.lession_progress = _cursor.getInt(_cursorIndexOfLessionProgress);
                _result.lession_index = _cursor.getInt(_cursorIndexOfLessionIndex);
                _result.lession_id = _cursor.getString(_cursorIndexOfLessionId);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed before the query goes back to the pool, so the pool never hands
            // out a query that is still being read.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<CourseTable> getAll() {
        final String _sql = "SELECT * FROM table_course";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = database.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfCourseId = _cursor.getColumnIndexOrThrow("courseId");
            final int _cursorIndexOfLessionProgress = _cursor.getColumnIndexOrThrow("lession_progress");
            final int _cursorIndexOfLessionIndex = _cursor.getColumnIndexOrThrow("lession_index");
            final int _cursorIndexOfLessionId = _cursor.getColumnIndexOrThrow("lession_id");
            // The list is sized to the row count; an empty table returns an empty list, never
            // null.
            final List<CourseTable> _result = new ArrayList<CourseTable>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final CourseTable _item;
                _item = new CourseTable();
                _item.id = _cursor.getInt(_cursorIndexOfId);
                _item.courseId = _cursor.getString(_cursorIndexOfCourseId);
                _item.lession_progress = _cursor.getInt(_cursorIndexOfLessionProgress);
                _item.lession_index = _cursor.getInt(_cursorIndexOfLessionIndex);
                _item.lession_id = _cursor.getString(_cursorIndexOfLessionId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
