/*
 * A lazy two-step singleton. getInstance keeps the first Application it is given, and getDatabase
 * builds the Room database on its first call, in a file named "citydb" under
 * StoragePaths.databaseDir.
 */
package com.bratetix.commonapp.module.city.db;

import android.app.Application;

import androidx.room.Room;

import com.bratetix.commonbase.config.StoragePaths;

/**
 * Holds the one regions database of the app, opened on first use.
 */
public class CityDatabase {
    private static CityDatabase instance;
    private final Application application;
    private CityRoomDatabase database;

    private CityDatabase(Application application) {
        this.application = application;
    }

    /**
     * Later calls ignore their argument and return the first instance.
     */
    public static synchronized CityDatabase getInstance(Application application) {
        if (instance == null) {
            instance = new CityDatabase(application);
        }
        return instance;
    }

    public synchronized CityRoomDatabase getDatabase() {
        if (database == null) {
            // If the stored version differs, Room drops and recreates the tables instead of
            // migrating, so a version change clears the local regions.
            database = Room.databaseBuilder(application, CityRoomDatabase.class, StoragePaths.databaseDir + "citydb").fallbackToDestructiveMigration().build();
        }
        return database;
    }
}
