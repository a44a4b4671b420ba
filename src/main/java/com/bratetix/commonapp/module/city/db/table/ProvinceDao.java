/*
 * Room queries for table_province: read every row, delete every row, or insert a batch in which a
 * row with an existing id replaces the stored one.
 */
package com.bratetix.commonapp.module.city.db.table;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface ProvinceDao {
    @Query(value = "SELECT * FROM table_province")
    List<ProvinceTable> getAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<ProvinceTable> provinces);

    @Query(value = "DELETE FROM table_province")
    void clear();
}
