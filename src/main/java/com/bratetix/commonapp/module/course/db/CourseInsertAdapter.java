/*
 * Upsert adapter for CourseTable that writes all five columns with INSERT OR REPLACE;
 * CourseDao_Impl.insertOrReplace runs it inside a transaction.
 */
package com.bratetix.commonapp.module.course.db;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

class CourseInsertAdapter extends EntityInsertionAdapter<CourseTable> {
    final CourseDao_Impl dao;

    CourseInsertAdapter(CourseDao_Impl dao, RoomDatabase database) {
        super(database);
        this.dao = dao;
    }

    @Override
    public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns a fresh autoincrement key. An
        // id of 0 creates a new row, while an id of 7 replaces row 7.
        return "INSERT OR REPLACE INTO `table_course`(`id`,`courseId`,`lession_progress`,`lession_index`,`lession_id`) VALUES (nullif(?, 0),?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, CourseTable value) {
        // The bind positions 1 to 5 follow the column order in the INSERT above; null strings must
        // be bound as NULL.
        statement.bindLong(1, value.id);
        if (value.courseId == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, value.courseId);
        }
        statement.bindLong(3, value.lession_progress);
        statement.bindLong(4, value.lession_index);
        if (value.lession_id == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, value.lession_id);
        }
    }
}
