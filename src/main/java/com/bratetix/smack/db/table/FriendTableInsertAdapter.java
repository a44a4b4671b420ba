/*
 * Inserts friend rows for FriendDaoImpl, binding each entity's four fields in column order; a row
 * whose id already exists is replaced whole instead of failing.
 */
package com.bratetix.smack.db.table;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

class FriendTableInsertAdapter extends EntityInsertionAdapter<FriendTable> {
    final FriendDaoImpl dao;

    FriendTableInsertAdapter(FriendDaoImpl dao, RoomDatabase database) {
        super(database);
        this.dao = dao;
    }

    @Override
    public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite picks a new rowid; e.g. id 0 gets the
        // next free key, while id 7 overwrites row 7.
        return "INSERT OR REPLACE INTO `table_friend`(`id`,`userid`,`usernumber`,`nickname`) VALUES (nullif(?, 0),?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, FriendTable value) {
        statement.bindLong(1, value.id);
        // A null field is stored as SQL NULL through bindNull instead of bindString.
        if (value.userid == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, value.userid);
        }
        if (value.usernumber == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, value.usernumber);
        }
        if (value.nickname == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, value.nickname);
        }
    }
}
