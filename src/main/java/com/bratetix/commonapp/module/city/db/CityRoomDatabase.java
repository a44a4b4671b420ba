package com.bratetix.commonapp.module.city.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.bratetix.commonapp.module.city.db.table.CityAllDao;
import com.bratetix.commonapp.module.city.db.table.CityAllTable;
import com.bratetix.commonapp.module.city.db.table.CityDao;
import com.bratetix.commonapp.module.city.db.table.CityTable;
import com.bratetix.commonapp.module.city.db.table.ProvinceDao;
import com.bratetix.commonapp.module.city.db.table.ProvinceTable;

/**
 * The local copy of the server's regions. exportSchema is off, so the version must change with the
 * columns.
 */
@Database(entities = {CityAllTable.class, CityTable.class, ProvinceTable.class}, version = 1, exportSchema = false)
public abstract class CityRoomDatabase extends RoomDatabase {
    public abstract CityAllDao cityAllDao();

    public abstract CityDao cityDao();

    public abstract ProvinceDao provinceDao();
}
