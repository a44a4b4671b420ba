package com.bratetix.commonapp.module.city.db.table;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * A city of the city chooser; pinyin orders and filters the list.
 */
@Entity(tableName = "table_city_all")
public class CityAllTable implements Serializable {
    @PrimaryKey(autoGenerate = true)
    public int id;
    @ColumnInfo
    public String cityid;
    @ColumnInfo
    public String name;
    @ColumnInfo
    public String pinyin;
}
