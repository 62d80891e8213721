/*
 * Room database holding the notification rows, reached through a single process-wide instance that
 * is built on first request and reused afterwards.
 */
package com.apps.rdpl_apps_blue_kaktus.db

import android.content.Context
import android.util.Log

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import com.apps.rdpl_apps_blue_kaktus.data.model.NotificationDetailsModel

@Database(
    entities = [NotificationDetailsModel::class],
    version = 7, exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun notificationsDao(): NotificationsDao

    companion object {
        private var database: AppDatabase? = null
        /**
         * Synchronized so concurrent first calls build only one instance; if the build throws, the
         * error is logged and null is returned, so callers must handle null.
         */
        @Synchronized
        fun getDatabase(context: Context): AppDatabase? {
            try {
                if (database == null) {
                    // Main-thread queries are allowed, so the DAO's blocking methods can be called
                    // from the UI thread.
                    database = Room.databaseBuilder(
                        context, AppDatabase::class.java, "BLUEKAKTUS.db"
                    ).allowMainThreadQueries().build()
                }
            } catch (e: Exception) {
                Log.e("AppDatabase - ", e.message.toString())
            }

            return database
        }
    }
}
