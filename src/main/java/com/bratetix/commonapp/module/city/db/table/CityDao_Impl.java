/*
 * Room access to table_city: getAll reads every row, insertAll writes a batch in one transaction,
 * and clear deletes all rows through a reusable compiled statement. The text columns are bound
 * with CityAllDao_Impl.bindText, so a null string becomes SQL NULL.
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

public final class CityDao_Impl implements CityDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<CityTable> insertAdapter;
    private final SharedSQLiteStatement clearQuery;

    public CityDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<CityTable>(database) {
            @Override
            public String createQuery() {
                // An id of 0 becomes NULL through nullif, so new rows get a rowid from SQLite; a
                // non-zero id is kept as given, and a duplicate one aborts the insert with an
                // exception.
                return "INSERT OR ABORT INTO `table_city`(`id`,`cityid`,`name`,`province_id`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CityTable value) {
                stmt.bindLong(1, value.id);
                CityAllDao_Impl.bindText(stmt, 2, value.cityid);
                CityAllDao_Impl.bindText(stmt, 3, value.name);
                // province_id is a plain int, bound as a long, with no null case.
                stmt.bindLong(4, value.province_id);
            }
        };
        this.clearQuery = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM table_city";
            }
        };
    }

    @Override
    public List<CityTable> getAll() {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM table_city", 0);
        final Cursor cursor = database.query(statement);
        try {
            final int indexOfId = cursor.getColumnIndexOrThrow("id");
            final int indexOfCityid = cursor.getColumnIndexOrThrow("cityid");
            final int indexOfName = cursor.getColumnIndexOrThrow("name");
            // Looked up by name; a missing column throws before any row is read.
            final int indexOfProvinceId = cursor.getColumnIndexOrThrow("province_id");
            final List<CityTable> result = new ArrayList<CityTable>(cursor.getCount());
            while (cursor.moveToNext()) {
                final CityTable item = new CityTable();
                item.id = cursor.getInt(indexOfId);
                item.cityid = cursor.getString(indexOfCityid);
                item.name = cursor.getString(indexOfName);
                item.province_id = cursor.getInt(indexOfProvinceId);
                result.add(item);
            }
            return result;
        } finally {
            // The cursor is closed and the pooled query released on every path, including a
            // throwing column lookup.
            cursor.close();
            statement.release();
        }
    }

    @Override
    public void insertAll(List<CityTable> cities) {
        // A failed row leaves the transaction unmarked, so endTransaction rolls back the whole
        // batch.
        database.beginTransaction();
        try {
            insertAdapter.insert(cities);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void clear() {
        // The shared statement is acquired outside the transaction and released only after
        // endTransaction, even if the delete throws.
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
