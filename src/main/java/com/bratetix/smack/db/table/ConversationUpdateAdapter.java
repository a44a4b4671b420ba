/*
 * Overwrites all 29 columns of the table_conversation row whose id matches, via UPDATE OR REPLACE.
 * bind reuses ConversationInsertionAdapter.bindFields for positions 1 to 29 and then binds the id
 * at 30 for the WHERE clause.
 */
package com.bratetix.smack.db.table;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

class ConversationUpdateAdapter extends EntityDeletionOrUpdateAdapter<Conversation> {
    final ConversationDaoImpl dao;

    ConversationUpdateAdapter(ConversationDaoImpl dao, RoomDatabase database) {
        super(database);
        this.dao = dao;
    }

    @Override
    public String createQuery() {
        return "UPDATE OR REPLACE `table_conversation` SET `id` = ?,`remoteid` = ?,`remotename` = ?,`remoteavatar` = ?,`unreadcount` = ?,`time` = ?,`type` = ?,`text` = ?,`file` = ?,`latlng` = ?,`giftid` = ?,`giftname` = ?,`giftpic` = ?,`giftcount` = ?,`conver_type` = ?,`groupname` = ?,`grouppic` = ?,`groupid` = ?,`address` = ?,`lat` = ?,`lng` = ?,`issend` = ?,`is_top` = ?,`is_ignore` = ?,`is_top_time` = ?,`announcement` = ?,`announcement_time` = ?,`is_todo` = ?,`is_forbidden_words` = ? WHERE `id` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Conversation value) {
        ConversationInsertionAdapter.bindFields(statement, value);
        // 30 follows the 29 SET placeholders; adding a column moves it to 31.
        statement.bindLong(30, value.id);
    }
}
