/*
 * Holds the process-wide Room database in profiles.db, with tables for profiles and features,
 * built lazily on the first request.
 */
package com.talvora.mobile_ecm_android.Database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.talvora.mobile_ecm_android.Database.DAOs_and_Entitys.Feature
import com.talvora.mobile_ecm_android.Database.DAOs_and_Entitys.ProfileDao
import com.talvora.mobile_ecm_android.Database.DAOs_and_Entitys.ProfileEntity

/**
 * Changing either entity needs a higher version and a migration, because Room will not open a
 * database whose schema differs.
 */
@Database(entities = [ProfileEntity::class, Feature::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun profileDao(): ProfileDao

    companion object {
        @Volatile
        private var INSTANCE: AppDatabase? = null

        /**
         * One database per process, so LiveData of one screen sees what another screen stores.
         */
        fun getDatabase(context: Context): AppDatabase = INSTANCE ?: synchronized(this) {
            // The second check under the lock stops two racing threads from building two
            // databases, and applicationContext avoids keeping an activity alive.
            INSTANCE ?: Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "profiles.db")
                .build().also { INSTANCE = it }
        }
    }
}
