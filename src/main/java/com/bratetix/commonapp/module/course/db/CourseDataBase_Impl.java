/*
 * Concrete CourseDataBase that creates the DAO lazily, wipes the course table on request and
 * builds the SQLite open helper. A CourseOpenHelperDelegate does the schema work. It calls back
 * into open() and callbacks() to set the protected state of RoomDatabase when the file opens.
 */
package com.bratetix.commonapp.module.course.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

@SuppressWarnings("unchecked")
public final class CourseDataBase_Impl extends CourseDataBase {
    /**
     * volatile, so another thread reading it after it is published sees a fully built DAO; the
     * lock then keeps it to one instance.
     */
    private volatile CourseDao _courseDao;

    @Override
    public CourseDao courseDao() {
        if (_courseDao != null) {
            return _courseDao;
        } else {
            synchronized (this) {
                if (_courseDao == null) {
                    _courseDao = new CourseDao_Impl(this);
                }
                return _courseDao;
            }
        }
    }

    /**
     * The delete commits first; the checkpoint and VACUUM run afterwards to shrink the file on
     * disk.
     */
    @Override
    public void clearAllTables() {
        // Throws if called on the main thread, because the delete and VACUUM can block for a long
        // time.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `table_course`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped when an outer transaction
            // is still open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    // The open helper delegate is a class of its own here, so it reaches the protected state through these.
    java.util.List<? extends Callback> callbacks() {
        return mCallbacks;
    }

    /**
     * Called by the delegate when the file opens; it stores the handle and starts invalidation
     * tracking, which must happen before any open callbacks run.
     */
    void open(SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Observers of table_course are told about changes made through this database.
        return new InvalidationTracker(this, "table_course");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The version given to the delegate must match the @Database version; the two hash strings
        // are compared by RoomOpenHelper with the value stored in the file.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new CourseOpenHelperDelegate(this, 5), "c3df9c0ddb29f3168721819c571cee79", "f83f708091deae6462bbcbce76cf056f");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }
}
