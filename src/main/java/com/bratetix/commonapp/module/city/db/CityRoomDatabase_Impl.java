/*
 * Room database over table_city_all, table_city and table_province. Each DAO getter builds its DAO
 * on the first request and returns that same instance afterwards. The file is opened through
 * RoomOpenHelper with the schema hash, and the three tables are registered with the invalidation
 * tracker so that observers hear of writes. clearAllTables empties all three tables together.
 */
package com.bratetix.commonapp.module.city.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.bratetix.commonapp.module.city.db.table.CityAllDao;
import com.bratetix.commonapp.module.city.db.table.CityAllDao_Impl;
import com.bratetix.commonapp.module.city.db.table.CityDao;
import com.bratetix.commonapp.module.city.db.table.CityDao_Impl;
import com.bratetix.commonapp.module.city.db.table.ProvinceDao;
import com.bratetix.commonapp.module.city.db.table.ProvinceDao_Impl;

@SuppressWarnings("unchecked")
public final class CityRoomDatabase_Impl extends CityRoomDatabase {
    /**
     * Passed to RoomOpenHelper as both the identity hash and the legacy hash, which it compares
     * with the hash recorded in the database file on open.
     */
    static final String IDENTITY_HASH = "6f1c2e0a9b3d4c5e8f7a1b2c3d4e5f60";
    private volatile CityAllDao _cityAllDao;
    private volatile CityDao _cityDao;
    private volatile ProvinceDao _provinceDao;

    @Override
    public CityAllDao cityAllDao() {
        // Double-checked locking: the volatile read skips the lock once the DAO exists, and the
        // second check under the lock stops two threads from each building one. The other two
        // getters work the same way.
        if (_cityAllDao == null) {
            synchronized (this) {
                if (_cityAllDao == null) {
                    _cityAllDao = new CityAllDao_Impl(this);
                }
            }
        }
        return _cityAllDao;
    }

    @Override
    public CityDao cityDao() {
        if (_cityDao == null) {
            synchronized (this) {
                if (_cityDao == null) {
                    _cityDao = new CityDao_Impl(this);
                }
            }
        }
        return _cityDao;
    }

    @Override
    public ProvinceDao provinceDao() {
        if (_provinceDao == null) {
            synchronized (this) {
                if (_provinceDao == null) {
                    _provinceDao = new ProvinceDao_Impl(this);
                }
            }
        }
        return _provinceDao;
    }

    @Override
    public void clearAllTables() {
        // Room throws here when called on the main thread, unless the configuration allows
        // main-thread queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The three deletes share one transaction, so either all tables are emptied or none
            // are.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `table_city_all`");
            _db.execSQL("DELETE FROM `table_city`");
            _db.execSQL("DELETE FROM `table_province`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, a full WAL checkpoint runs, and VACUUM follows only when
            // no outer transaction is still open, because SQLite refuses VACUUM inside a
            // transaction.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    java.util.List<? extends Callback> callbacks() {
        return mCallbacks;
    }

    void open(SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // A table added to the schema must be listed here and deleted in clearAllTables; otherwise
        // its writes are not reported and a clear leaves its rows in place.
        return new InvalidationTracker(this, "table_city_all", "table_city", "table_province");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new CityOpenHelperDelegate(this, 1), IDENTITY_HASH, IDENTITY_HASH);
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }
}
