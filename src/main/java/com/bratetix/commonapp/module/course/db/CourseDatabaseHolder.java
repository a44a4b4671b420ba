/*
 * Keeps one process-wide holder that opens a CourseDataBase for a given name, saved under
 * StoragePaths.databaseDir with a "coursedb" prefix. Asking for a different name closes the open
 * database before the new one is built.
 */
package com.bratetix.commonapp.module.course.db;

import android.app.Application;

import androidx.room.Room;

import com.bratetix.commonbase.config.StoragePaths;

public class CourseDatabaseHolder {

    private static CourseDatabaseHolder instance;

    private String dbName;

    private static Application application;
    private CourseDataBase database;

    /**
     * Only the first non-null Application is kept; any passed on later calls is ignored.
     */
    public static CourseDatabaseHolder getInstance(Application application) {
        if (instance == null) {
            instance = new CourseDatabaseHolder();
        }
        if (CourseDatabaseHolder.application == null) {
            CourseDatabaseHolder.application = application;
        }
        return instance;
    }

    /**
     * dbName must be non-null. For example, getDatabase("a") followed by getDatabase("b") closes
     * the first file and opens databaseDir + "coursedbb".
     */
    public CourseDataBase getDatabase(String dbName) {
        if (!dbName.equals(this.dbName)) {
            if (database != null) {
                database.close();
                database = null;
            }
        }
        if (database == null) {
            // fallbackToDestructiveMigration drops and recreates the table whenever the stored
            // version needs a migration that is not defined, which loses every row.
            database = Room.databaseBuilder(application, CourseDataBase.class, StoragePaths.databaseDir + "coursedb" + dbName).fallbackToDestructiveMigration().build();

        }
        this.dbName = dbName;
        return database;
    }
}
