/*
 * Binds a ChatSyncTable to an INSERT OR REPLACE on table_chat_sync, with id, flag and time at
 * positions 1 to 3. An id of 0 becomes NULL through nullif, so SQLite assigns the key.
 */
package com.bratetix.smack.db.table;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

class ChatSyncInsertAdapter extends EntityInsertionAdapter<ChatSyncTable> {
    final ChatSyncDaoImpl dao;

    ChatSyncInsertAdapter(ChatSyncDaoImpl dao, RoomDatabase database) {
        super(database);
        this.dao = dao;
    }

    @Override
    public String createQuery() {
        return "INSERT OR REPLACE INTO `table_chat_sync`(`id`,`flag`,`time`) VALUES (nullif(?, 0),?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, ChatSyncTable value) {
        statement.bindLong(1, value.id);
        statement.bindLong(2, value.flag);
        statement.bindLong(3, value.time);
    }
}
