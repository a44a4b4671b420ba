/*
 * Room adapter that deletes the table_follow row whose id equals the entity's id, bound as the
 * only parameter. handle returns how many rows were removed, or 0 if none matched.
 */
package com.bratetix.smack.db.table;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

class FollowTableDeleteAdapter extends EntityDeletionOrUpdateAdapter<FollowTable> {
    final FollowTableDaoImpl dao;

    @Override
    public void bind(SupportSQLiteStatement statement, FollowTable value) {
        statement.bindLong(1, value.id);
    }

    FollowTableDeleteAdapter(FollowTableDaoImpl dao, RoomDatabase database) {
        super(database);
        this.dao = dao;
    }

    @Override
    public String createQuery() {
        return "DELETE FROM `table_follow` WHERE `id` = ?";
    }
}
