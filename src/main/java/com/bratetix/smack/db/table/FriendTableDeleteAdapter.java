/*
 * Deletes friend rows for FriendDaoImpl by primary key: Room binds each entity's id into the
 * single placeholder of the DELETE statement.
 */
package com.bratetix.smack.db.table;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

class FriendTableDeleteAdapter extends EntityDeletionOrUpdateAdapter<FriendTable> {
    final FriendDaoImpl dao;

    FriendTableDeleteAdapter(FriendDaoImpl dao, RoomDatabase database) {
        super(database);
        this.dao = dao;
    }

    @Override
    public String createQuery() {
        return "DELETE FROM `table_friend` WHERE `id` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, FriendTable value) {
        // Only the id is bound, so rows are matched by key alone and the other fields of value
        // play no part.
        statement.bindLong(1, value.id);
    }
}
