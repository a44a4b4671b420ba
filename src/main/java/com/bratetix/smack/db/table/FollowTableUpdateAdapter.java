/*
 * Room update adapter that rewrites all four columns of the table_follow row whose id matches the
 * entity. Each missing string is bound as NULL.
 */
package com.bratetix.smack.db.table;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

class FollowTableUpdateAdapter extends EntityDeletionOrUpdateAdapter<FollowTable> {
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
        // Placeholder 5 is the WHERE id and gets the same value as the SET id at placeholder 1, so
        // the key never moves. An entity with id 9 rewrites only row 9.
        statement.bindLong(5, value.id);
    }

    FollowTableUpdateAdapter(FollowTableDaoImpl dao, RoomDatabase database) {
        super(database);
        this.dao = dao;
    }

    @Override
    public String createQuery() {
        // With OR REPLACE, if the new values clash with a unique constraint, SQLite deletes the
        // clashing row and the update goes ahead.
        return "UPDATE OR REPLACE `table_follow` SET `id` = ?,`userid` = ?,`usernumber` = ?,`nickname` = ? WHERE `id` = ?";
    }
}
