/*
 * Creates and opens the tables of CityRoomDatabase. createAllTables lays down the three region
 * tables plus Room's master table. dropAllTables removes only the three region tables, and
 * onCreate and onOpen pass the connection to the database's registered callbacks. onValidateSchema
 * accepts every schema.
 */
package com.bratetix.commonapp.module.city.db;

import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;

class CityOpenHelperDelegate extends RoomOpenHelper.Delegate {
    final CityRoomDatabase_Impl database;

    CityOpenHelperDelegate(CityRoomDatabase_Impl database, int version) {
        super(version);
        this.database = database;
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase _db) {
        // These columns must stay in step with the fields of CityAllTable, CityTable and
        // ProvinceTable. Only table_province takes its id without AUTOINCREMENT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `table_city_all` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cityid` TEXT, `name` TEXT, `pinyin` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `table_city` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cityid` TEXT, `name` TEXT, `province_id` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `table_province` (`id` INTEGER NOT NULL, `provinceid` TEXT, `name` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the identity hash that Room checks on later opens; INSERT OR REPLACE keeps a
        // single row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + CityRoomDatabase_Impl.IDENTITY_HASH + "')");
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase _db) {
        // room_master_table is left alone here; createAllTables rewrites its row when the tables
        // are rebuilt.
        _db.execSQL("DROP TABLE IF EXISTS `table_city_all`");
        _db.execSQL("DROP TABLE IF EXISTS `table_city`");
        _db.execSQL("DROP TABLE IF EXISTS `table_province`");
    }

    @Override
    public void onCreate(SupportSQLiteDatabase _db) {
        if (database.callbacks() != null) {
            for (int _i = 0, _size = database.callbacks().size(); _i < _size; _i++) {
                database.callbacks().get(_i).onCreate(_db);
            }
        }
    }

    @Override
    public void onOpen(SupportSQLiteDatabase _db) {
        // The connection goes to database.open first, so the callbacks run on a database Room
        // already treats as open.
        database.open(_db);
        if (database.callbacks() != null) {
            for (int _i = 0, _size = database.callbacks().size(); _i < _size; _i++) {
                database.callbacks().get(_i).onOpen(_db);
            }
        }
    }

    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
