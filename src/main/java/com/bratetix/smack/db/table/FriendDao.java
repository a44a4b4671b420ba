/*
 * Room DAO for table_friend. Insert and update replace on conflict, delete removes the row
 * matching the entity's key, getAll reads every row, and clear empties the table and returns the
 * count.
 */
package com.bratetix.smack.db.table;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface FriendDao {
    @Delete
    int delete(FriendTable friendTable);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(FriendTable friendTable);

    @Query("SELECT * FROM table_friend")
    List<FriendTable> getAll();

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void update(FriendTable friendTable);

    @Query("delete from table_friend")
    int clear();
}
