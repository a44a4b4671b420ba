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
    public String c() {
        // nullif(?, 0) turns id 0 into NULL, so a new CourseTable with the default id gets an
        // autoincremented key instead of id 0.
        return "INSERT OR REPLACE INTO `table_course`(`id`,`courseId`,`lession_progress`,`lession_index`,`lession_id`) VALUES (nullif(?, 0),?,?,?,?)";
    }

    @Override
    public void a(SupportSQLiteStatement statement, CourseTable value) {
        // Parameter indexes are 1-based and follow the column order in the SQL above.
        statement.a(1, value.id);
        if (value.courseId == null) {
            statement.e(2);
        } else {
            statement.a(2, value.courseId);
        }
        statement.a(3, value.lession_progress);
        statement.a(4, value.lession_index);
        if (value.lession_id == null) {
            statement.e(5);
        } else {
            statement.a(5, value.lession_id);
        }
    }
}
