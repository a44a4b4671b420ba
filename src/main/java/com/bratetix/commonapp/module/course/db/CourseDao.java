/*
 * Declares the Room operations on table_course: an upsert keyed by the primary key, removal of
 * every row, a lookup by courseId and a load of all rows, all carried out by CourseDao_Impl.
 */
package com.bratetix.commonapp.module.course.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface CourseDao {

    @Delete
    void insert(CourseTable table);

    /**
     * With REPLACE, a row whose id already exists is deleted and written again instead of raising
     * a conflict.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOrReplace(CourseTable table);

    @Query(value = "DELETE FROM table_course")
    void clear();

    @Query(value = "SELECT * FROM table_course WHERE courseId =:courseId LIMIT 20")
    CourseTable findByCourseId(String courseId);

    @Query(value = "SELECT * FROM table_course")
    List<CourseTable> getAll();
}
