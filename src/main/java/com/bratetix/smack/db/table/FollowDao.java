/*
 * Declares Room access to table_follow: insert and update with replace, delete of one entity,
 * clear of all rows, and an unordered read of every row.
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
public interface FollowDao {
    @Update(onConflict = OnConflictStrategy.REPLACE)
    void update(FollowTable table);

    @Delete
    int delete(FollowTable table);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(FollowTable table);

    /**
     * Returns how many rows were removed, 0 when the table is empty.
     */
    @Query("delete from table_follow")
    int clear();

    @Query("SELECT * FROM table_follow")
    List<FollowTable> getAll();
}
