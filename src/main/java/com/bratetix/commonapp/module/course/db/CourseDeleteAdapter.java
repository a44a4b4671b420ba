/*
 * Delete adapter for CourseTable that matches rows by primary key only; CourseDao_Impl holds one
 * and calls handle on it.
 */
package com.bratetix.commonapp.module.course.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

class CourseDeleteAdapter extends EntityDeletionOrUpdateAdapter<CourseTable> {
    final CourseDao_Impl dao;

    CourseDeleteAdapter(CourseDao_Impl dao, RoomDatabase database) {
        super(database);
        this.dao = dao;
    }

    @Override
    public String createQuery() {
        return "DELETE FROM `table_course` WHERE `id` = ?";
    }

    /**
     * Only id is bound, so every other field of the passed object is ignored when choosing the
     * row.
     */
    @Override
    public void bind(SupportSQLiteStatement statement, CourseTable value) {
        statement.bindLong(1, value.id);
    }
}
