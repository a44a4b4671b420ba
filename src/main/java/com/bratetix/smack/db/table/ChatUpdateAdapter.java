/*
 * Overwrites all 47 columns of the table_chat row whose id equals the entity's id, using an UPDATE
 * OR REPLACE. bind reuses ChatInsertAdapter.bindFields for placeholders 1 to 47 and then binds the
 * id once more as the WHERE key.
 */
package com.bratetix.smack.db.table;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

class ChatUpdateAdapter extends EntityDeletionOrUpdateAdapter<ChatTable> {
    final ChatDaoImpl dao;

    ChatUpdateAdapter(ChatDaoImpl dao, RoomDatabase database) {
        super(database);
        this.dao = dao;
    }

    @Override
    public String createQuery() {
        // The SET list must keep exactly the insert adapter's column order, since both statements
        // share bindFields.
        return "UPDATE OR REPLACE `table_chat` SET `id` = ?,`conversation_id` = ?,`remoteid` = ?,`remotename` = ?,`remoteavatar` = ?,`groupid` = ?,`groupname` = ?,`conver_type` = ?,`issend` = ?,`success` = ?,`time` = ?,`interval` = ?,`type` = ?,`text` = ?,`file` = ?,`fileurl` = ?,`latlng` = ?,`giftid` = ?,`giftname` = ?,`giftpic` = ?,`giftcount` = ?,`address` = ?,`lat` = ?,`lng` = ?,`reviewcount` = ?,`picid` = ?,`isScreenshoted` = ?,`valied` = ?,`ticket_id` = ?,`roomnumber` = ?,`price` = ?,`intro` = ?,`btnname` = ?,`netimg` = ?,`validtime` = ?,`extraname` = ?,`userpageid` = ?,`productid` = ?,`dynamicid` = ?,`url` = ?,`is_video` = ?,`hongbao_words` = ?,`hongbao_status` = ?,`hongbao_money` = ?,`hongbao_num` = ?,`hongbao_id` = ?,`msg_id` = ? WHERE `id` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, ChatTable value) {
        ChatInsertAdapter.bindFields(statement, value);
        // 48 is one past the last SET placeholder; a new column pushes this to 49.
        statement.bindLong(48, value.id);
    }
}
