/*
 * Shared Room statement that deletes every row of table_follow. The DAO acquires it, runs it
 * inside a transaction and then releases it.
 */
package com.bratetix.smack.db.table;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class FollowTableClearQuery extends SharedSQLiteStatement {
    final FollowTableDaoImpl dao;

    FollowTableClearQuery(FollowTableDaoImpl dao, RoomDatabase database) {
        super(database);
        this.dao = dao;
    }

    @Override
    public String createQuery() {
        return "delete from table_follow";
    }
}
