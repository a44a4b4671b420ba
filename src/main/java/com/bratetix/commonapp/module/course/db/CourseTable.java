/*
 * Room entity for one course progress row in table_course. The DAO maps cursor rows into it, and
 * the insert adapter binds it back field by field; it implements Serializable.
 */
package com.bratetix.commonapp.module.course.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity(tableName = "table_course")
public class CourseTable implements Serializable {
    /**
     * An id of 0 marks an unsaved row; the insert adapter turns it into NULL so SQLite assigns the
     * next key.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;

    @ColumnInfo
    public String courseId;
    @ColumnInfo
    public int lession_progress;
    @ColumnInfo
    public int lession_index;
    @ColumnInfo
    public String lession_id;

}
