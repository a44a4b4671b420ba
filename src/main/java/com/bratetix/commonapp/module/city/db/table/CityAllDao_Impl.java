/*
 * Room access to table_city_all: queryAll maps every row into a CityAllTable, insertAll writes a
 * batch inside one transaction, and clear deletes all rows through a reusable compiled statement.
 * The static bindText helper is shared with the city and province DAOs.
 */
package com.bratetix.commonapp.module.city.db.table;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class CityAllDao_Impl implements CityAllDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<CityAllTable> insertAdapter;
    private final SharedSQLiteStatement clearQuery;

    public CityAllDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<CityAllTable>(database) {
            @Override
            public String createQuery() {
                // nullif turns an id of 0 into NULL, so SQLite assigns the next rowid: a new
                // CityAllTable with id 0 gets a fresh id, while id 12 is stored as 12. OR ABORT
                // makes a duplicate id throw.
                return "INSERT OR ABORT INTO `table_city_all`(`id`,`cityid`,`name`,`pinyin`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CityAllTable value) {
                stmt.bindLong(1, value.id);
                bindText(stmt, 2, value.cityid);
                bindText(stmt, 3, value.name);
                bindText(stmt, 4, value.pinyin);
            }
        };
        this.clearQuery = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM table_city_all";
            }
        };
    }

    /**
     * bindString does not take null, so a null field is bound as SQL NULL instead.
     */
    static void bindText(SupportSQLiteStatement stmt, int index, String value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }

    @Override
    public List<CityAllTable> queryAll() {
        // Pooled query with no arguments; the finally block returns it to the pool.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM table_city_all", 0);
        final Cursor cursor = database.query(statement);
        try {
            // Columns are looked up by name, so their order in the table does not matter; a
            // missing column throws.
            final int indexOfId = cursor.getColumnIndexOrThrow("id");
            final int indexOfCityid = cursor.getColumnIndexOrThrow("cityid");
            final int indexOfName = cursor.getColumnIndexOrThrow("name");
            final int indexOfPinyin = cursor.getColumnIndexOrThrow("pinyin");
            // Presized to the row count; an empty table gives an empty list, never null.
            final List<CityAllTable> result = new ArrayList<CityAllTable>(cursor.getCount());
            while (cursor.moveToNext()) {
                final CityAllTable item = new CityAllTable();
                item.id = cursor.getInt(indexOfId);
                item.cityid = cursor.getString(indexOfCityid);
                item.name = cursor.getString(indexOfName);
                item.pinyin = cursor.getString(indexOfPinyin);
                result.add(item);
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    @Override
    public void insertAll(List<CityAllTable> cities) {
        database.beginTransaction();
        try {
            // If any row fails, setTransactionSuccessful is skipped and endTransaction rolls back
            // the rows already written in this batch.
            insertAdapter.insert(cities);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void clear() {
        // The compiled statement is taken before the transaction and handed back after it ends,
        // even when the delete throws.
        final SupportSQLiteStatement stmt = clearQuery.acquire();
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            clearQuery.release(stmt);
        }
    }
}
