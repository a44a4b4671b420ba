/*
 * Updates friend rows for FriendDaoImpl, rewriting all four columns of the row whose id equals the
 * entity's id.
 */
package com.bratetix.smack.db.table;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

class FriendTableUpdateAdapter extends EntityDeletionOrUpdateAdapter<FriendTable> {
    final FriendDaoImpl dao;

    FriendTableUpdateAdapter(FriendDaoImpl dao, RoomDatabase database) {
        super(database);
        this.dao = dao;
    }

    @Override
    public String createQuery() {
        // The key is set to its own value, so the row keeps its id; OR REPLACE only decides how a
        // constraint conflict is resolved.
        return "UPDATE OR REPLACE `table_friend` SET `id` = ?,`userid` = ?,`usernumber` = ?,`nickname` = ? WHERE `id` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, FriendTable value) {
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
        // Parameter 5 is the WHERE key and repeats the id bound to parameter 1; an id with no
        // stored row changes nothing.
        statement.bindLong(5, value.id);
    }
}
