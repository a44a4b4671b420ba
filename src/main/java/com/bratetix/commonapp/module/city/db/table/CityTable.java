package com.bratetix.commonapp.module.city.db.table;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * A city of the province/city picker; province_id is the id of its ProvinceTable row.
 */
@Entity(tableName = "table_city")
public class CityTable implements Serializable {
    @PrimaryKey(autoGenerate = true)
    public int id;
    @ColumnInfo
    public String cityid;
    @ColumnInfo
    public String name;
    @ColumnInfo
    public int province_id;
}
