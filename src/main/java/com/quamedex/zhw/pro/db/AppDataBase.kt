/*
 * Defines the Room database for search history and game rows and keeps one instance in the
 * companion. init must run before getInstance, which otherwise throws on the null instance.
 * Queries may run on the main thread.
 */
package com.quamedex.zhw.pro.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.quamedex.zhw.pro.vo.AppGameDaoVO
import com.quamedex.zhw.pro.vo.SearchHistoryDaoVO

@Database(entities = [SearchHistoryDaoVO::class, AppGameDaoVO::class], version = 2)
abstract class AppDataBase : RoomDatabase() {

    abstract fun getSearchHistoryDao(): SearchHistoryDao

    abstract fun getAppGameDao(): AppGameDao

    companion object {

        private var instance: AppDataBase? = null

        val migration: Migration = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Moving from version 1 to 2 drops the old search history table with its rows and
                // recreates it keyed by keyword, so earlier history is lost.
                database.execSQL("DROP TABLE SearchHistoryDaoVO")
                database.execSQL("CREATE TABLE SearchHistoryDaoVO (keyword TEXT NOT NULL, timestamp INTEGER NOT NULL, gameid TEXT NOT NULL, PRIMARY KEY(keyword))")
            }
        }

        fun init(context: Context) {
            instance = Room.databaseBuilder(context.applicationContext, AppDataBase::class.java, "zhw_pro_db")
                .addMigrations(migration)
                .allowMainThreadQueries()
                .build()
        }

        fun getInstance(): AppDataBase {
            return instance!!
        }

    }

}
