package com.bratetix.commonapp.module.city.db.table;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * A province; id is the server's row id that cities point at, provinceid its region code.
 */
@Entity(tableName = "table_province")
public class ProvinceTable implements Serializable {
    @PrimaryKey
    public int id;
    @ColumnInfo
    public String provinceid;
    @ColumnInfo
    public String name;
}
