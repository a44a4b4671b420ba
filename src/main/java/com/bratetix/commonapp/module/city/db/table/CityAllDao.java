/*
 * Room queries for table_city_all: read every row, insert a batch, or delete every row;
 * CityAllDao_Impl implements them.
 */
package com.bratetix.commonapp.module.city.db.table;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface CityAllDao {
    @Query(value = "SELECT * FROM table_city_all")
    List<CityAllTable> queryAll();

    @Insert
    void insertAll(List<CityAllTable> cities);

    @Query(value = "DELETE FROM table_city_all")
    void clear();
}
