/*
 * Schema callbacks that RoomOpenHelper invokes while opening the course database file. It creates
 * or drops table_course along with Room's master table, and forwards the create and open events to
 * the callbacks registered on CourseDataBase_Impl. After a migration it checks the table's real
 * columns against the expected layout and throws if they differ, which stops the app from reading
 * a table of the wrong shape.
 */
package com.bratetix.commonapp.module.course.db;

import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.HashMap;
import java.util.HashSet;

class CourseOpenHelperDelegate extends RoomOpenHelper.Delegate {
    final CourseDataBase_Impl database;

    CourseOpenHelperDelegate(CourseDataBase_Impl database, int version) {
        // The version passed in is compared by RoomOpenHelper with the file's user version to
        // decide between create, migrate and open.
        super(version);
        this.database = database;
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase _db) {
        // Column types and NOT NULL flags here must match validateMigration below, or any migrated
        // file will fail the check.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `table_course` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `courseId` TEXT, `lession_progress` INTEGER NOT NULL, `lession_index` INTEGER NOT NULL, `lession_id` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row, so the stored hash is overwritten whenever tables
        // are created; RoomOpenHelper checks this hash on later opens.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"c3df9c0ddb29f3168721819c571cee79\")");
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only table_course is dropped; room_master_table is left for createAllTables to
        // overwrite.
        _db.execSQL("DROP TABLE IF EXISTS `table_course`");
    }

    @Override
    public void onCreate(SupportSQLiteDatabase _db) {
        // The callbacks list can be null when none were registered, so it is checked before
        // looping.
        if (database.callbacks() != null) {
            for (int _i = 0, _size = database.callbacks().size(); _i < _size; _i++) {
                database.callbacks().get(_i).onCreate(_db);
            }
        }
    }

    @Override
    public void onOpen(SupportSQLiteDatabase _db) {
        // The database is opened first so that callbacks see a set handle and a running
        // invalidation tracker.
        database.open(_db);
        if (database.callbacks() != null) {
            for (int _i = 0, _size = database.callbacks().size(); _i < _size; _i++) {
                database.callbacks().get(_i).onOpen(_db);
            }
        }
    }

    @Override
    protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each Column takes a name, a type, a not-null flag and a primary-key position; only id
        // has position 1.
        final HashMap<String, TableInfo.Column> _columnsTableCourse = new HashMap<String, TableInfo.Column>(5);
        _columnsTableCourse.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTableCourse.put("courseId", new TableInfo.Column("courseId", "TEXT", false, 0));
        _columnsTableCourse.put("lession_progress", new TableInfo.Column("lession_progress", "INTEGER", true, 0));
        _columnsTableCourse.put("lession_index", new TableInfo.Column("lession_index", "INTEGER", true, 0));
        _columnsTableCourse.put("lession_id", new TableInfo.Column("lession_id", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTableCourse = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTableCourse = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTableCourse = new TableInfo("table_course", _columnsTableCourse, _foreignKeysTableCourse, _indicesTableCourse);
        // The live schema is read from the file and compared field by field; there are no foreign
        // keys or indices on either side.
        final TableInfo _existingTableCourse = TableInfo.read(_db, "table_course");
        if (!_infoTableCourse.equals(_existingTableCourse)) {
            // The message shows both layouts, so a failed check shows which column differs.
            throw new IllegalStateException("Migration didn't properly handle table_course(com.bratetix.commonapp.module.course.db.CourseTable).\n"
                    + " Expected:\n" + _infoTableCourse + "\n"
                    + " Found:\n" + _existingTableCourse);
        }
    }
}
