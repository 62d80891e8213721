/*
 * Room database that holds only the notifications table. getDatabase builds it lazily and shares
 * one instance across the process.
 */
package com.apps.rdpl_apps_blue_kaktus.data.local.db

import android.content.Context
import android.util.Log

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import com.apps.rdpl_apps_blue_kaktus.data.model.NotificationDetailsModel

@Database(entities = [NotificationDetailsModel::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {

    abstract fun notificationsDao(): NotificationsDao

    companion object {

        /**
         * The shared instance stays null until a build succeeds.
         */
        private var database: AppDatabase? = null

        /**
         * Synchronized so that two threads calling at the same time cannot each build a database.
         */
        @Synchronized
        fun getDatabase(context: Context): AppDatabase? {
            try {
                if (database == null) {
                    database = Room.databaseBuilder(
                        context,
                        AppDatabase::class.java,
                        "BLUEKAKTUS.db"
                    )
                        .allowMainThreadQueries()  // should not be used, instead any db operation should be called in background with thread/intentservice/worker/asynctask/coroutine
                        .build()
                }

            } catch (e: Exception) {
                // A failed build is only logged. The database field stays null, this call returns
                // null, and the next call tries the build again.
                Log.e("AppDatabase - ", e.message.toString())
            }

            return database
        }
    }

}
