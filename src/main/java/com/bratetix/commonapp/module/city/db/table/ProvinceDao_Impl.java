/*
 * Room access to table_province: getAll reads every row into ProvinceTable objects, insertAll
 * writes a batch in one transaction, replacing rows whose id already exists, and clear deletes all
 * rows through a reusable compiled statement.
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

public final class ProvinceDao_Impl implements ProvinceDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<ProvinceTable> insertAdapter;
    private final SharedSQLiteStatement clearQuery;

    public ProvinceDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<ProvinceTable>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `table_province`(`id`,`provinceid`,`name`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ProvinceTable value) {
                stmt.bindLong(1, value.id);
                // Text columns go through CityAllDao_Impl.bindText, which binds NULL for a null
                // string.
                CityAllDao_Impl.bindText(stmt, 2, value.provinceid);
                CityAllDao_Impl.bindText(stmt, 3, value.name);
            }
        };
        this.clearQuery = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM table_province";
            }
        };
    }

    @Override
    public List<ProvinceTable> getAll() {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM table_province", 0);
        final Cursor cursor = database.query(statement);
        try {
            // Columns are found by name; a missing one throws, and the finally block still closes
            // the cursor and releases the pooled query.
            final int indexOfId = cursor.getColumnIndexOrThrow("id");
            final int indexOfProvinceid = cursor.getColumnIndexOrThrow("provinceid");
            final int indexOfName = cursor.getColumnIndexOrThrow("name");
            final List<ProvinceTable> result = new ArrayList<ProvinceTable>(cursor.getCount());
            while (cursor.moveToNext()) {
                final ProvinceTable item = new ProvinceTable();
                item.id = cursor.getInt(indexOfId);
                item.provinceid = cursor.getString(indexOfProvinceid);
                item.name = cursor.getString(indexOfName);
                result.add(item);
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    @Override
    public void insertAll(List<ProvinceTable> provinces) {
        database.beginTransaction();
        try {
            // Runs under one transaction: an exception skips setTransactionSuccessful, and
            // endTransaction then undoes the rows already written.
            insertAdapter.insert(provinces);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void clear() {
        // Acquired before the transaction and released after endTransaction, even if the delete
        // throws.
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
