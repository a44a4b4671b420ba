/*
 * Room queries for table_city: getAll reads every row, insertAll adds a batch, clear deletes every
 * row.
 */
package com.bratetix.commonapp.module.city.db.table;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface CityDao {
    @Query(value = "SELECT * FROM table_city")
    List<CityTable> getAll();

    @Insert
    void insertAll(List<CityTable> cities);

    @Query(value = "DELETE FROM table_city")
    void clear();
}
