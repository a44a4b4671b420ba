/*
 * Deletes the table_conversation row whose id equals the entity's id. Only id is bound, so the
 * other fields make no difference, and an id with no stored row deletes nothing.
 */
package com.bratetix.smack.db.table;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

class ConversationDeletionAdapter extends EntityDeletionOrUpdateAdapter<Conversation> {
    final ConversationDaoImpl dao;

    ConversationDeletionAdapter(ConversationDaoImpl dao, RoomDatabase database) {
        super(database);
        this.dao = dao;
    }

    @Override
    public String createQuery() {
        return "DELETE FROM `table_conversation` WHERE `id` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Conversation value) {
        statement.bindLong(1, value.id);
    }
}
