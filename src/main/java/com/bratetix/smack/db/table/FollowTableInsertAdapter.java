/*
 * Room insertion adapter that writes one FollowTable into table_follow and replaces any row whose
 * key conflicts. bind fills the four placeholders in column order and binds NULL for each missing
 * string.
 */
package com.bratetix.smack.db.table;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

class FollowTableInsertAdapter extends EntityInsertionAdapter<FollowTable> {
    final FollowTableDaoImpl dao;

    @Override
    public void bind(SupportSQLiteStatement statement, FollowTable value) {
        statement.bindLong(1, value.id);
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

    FollowTableInsertAdapter(FollowTableDaoImpl dao, RoomDatabase database) {
        super(database);
        this.dao = dao;
    }

    @Override
    public String createQuery() {
        // nullif sends an id of 0 as NULL, so the database supplies the key instead of storing 0.
        // An id of 5 replaces an existing row 5.
        return "INSERT OR REPLACE INTO `table_follow`(`id`,`userid`,`usernumber`,`nickname`) VALUES (nullif(?, 0),?,?,?)";
    }
}
