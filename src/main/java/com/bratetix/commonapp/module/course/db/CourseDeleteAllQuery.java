/*
 * Shared statement that removes every course row; CourseDao_Impl.clear acquires and releases it,
 * so it is compiled once and reused.
 */
package com.bratetix.commonapp.module.course.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class CourseDeleteAllQuery extends SharedSQLiteStatement {
    final CourseDao_Impl dao;

    CourseDeleteAllQuery(CourseDao_Impl dao, RoomDatabase database) {
        super(database);
        this.dao = dao;
    }

    @Override
    public String createQuery() {
        return "DELETE FROM table_course";
    }
}
