/*
 * Writes every column of a ChatSyncTable over the row with the same id. bind fills the three SET
 * placeholders and then binds id again at position 4 for the WHERE clause, so the key itself never
 * changes. An id with no stored row updates nothing.
 */
package com.bratetix.smack.db.table;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

class ChatSyncUpdateAdapter extends EntityDeletionOrUpdateAdapter<ChatSyncTable> {
    final ChatSyncDaoImpl dao;

    ChatSyncUpdateAdapter(ChatSyncDaoImpl dao, RoomDatabase database) {
        super(database);
        this.dao = dao;
    }

    @Override
    public String createQuery() {
        return "UPDATE OR REPLACE `table_chat_sync` SET `id` = ?,`flag` = ?,`time` = ? WHERE `id` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, ChatSyncTable value) {
        statement.bindLong(1, value.id);
        statement.bindLong(2, value.flag);
        statement.bindLong(3, value.time);
        statement.bindLong(4, value.id);
    }
}
