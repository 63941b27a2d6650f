/*
 * Room database with two entity tables, kept as one process-wide instance. init must run first,
 * because getInstance reads the static field that init sets and fails when it is null. The builder
 * is given the application context, so the instance does not hold on to an Activity. It registers
 * four migrations that Room runs in sequence, so a version 2 file runs 2_3, 3_4 and 4_5 before
 * first use. Queries on the main thread are allowed on this instance.
 */
package com.quamedex.zhw.lite.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Database(entities = {LocalSearchWord.class, SearchAssociateWordsDaoVO.class}, version = 5, exportSchema = false)
public abstract class AppDataBase extends RoomDatabase {
    public static final Companion Companion = new Companion(null);
    private static AppDataBase instance;
    // Drops and recreates the history table, so rows stored at version 1 are lost; DROP TABLE has
    // no IF EXISTS here, so the table must already exist.
    private static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase supportSQLiteDatabase) {
            Intrinsics.checkNotNullParameter(supportSQLiteDatabase, "database");
            supportSQLiteDatabase.execSQL("DROP TABLE SearchHistoryDaoVO");
            supportSQLiteDatabase.execSQL("CREATE TABLE SearchHistoryDaoVO (keyword TEXT NOT NULL, timestamp INTEGER NOT NULL, gameid TEXT NOT NULL, PRIMARY KEY(keyword))");
        }
    };
    private static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase supportSQLiteDatabase) {
            Intrinsics.checkNotNullParameter(supportSQLiteDatabase, "database");
            supportSQLiteDatabase.execSQL("DROP TABLE AppGameDaoVO");
            supportSQLiteDatabase.execSQL("CREATE TABLE AppGameDaoVO (gameId TEXT NOT NULL, name TEXT NOT NULL, logo TEXT NOT NULL, bg TEXT NOT NULL, pbg TEXT NOT NULL, gameColor TEXT NOT NULL, PRIMARY KEY(gameId))");
        }
    };
    // Removes AppGameDaoVO for good and rebuilds SearchHistoryDaoVO without the gameid column, the
    // form the version 5 schema check expects. Both tables must exist, and history rows are lost.
    private static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase supportSQLiteDatabase) {
            Intrinsics.checkNotNullParameter(supportSQLiteDatabase, "database");
            supportSQLiteDatabase.execSQL("DROP TABLE AppGameDaoVO");
            supportSQLiteDatabase.execSQL("DROP TABLE SearchHistoryDaoVO");
            supportSQLiteDatabase.execSQL("CREATE TABLE SearchHistoryDaoVO (keyword TEXT NOT NULL, timestamp INTEGER NOT NULL, PRIMARY KEY(keyword))");
        }
    };
    // Only adds the associate-words table, so existing rows stay.
    private static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(SupportSQLiteDatabase supportSQLiteDatabase) {
            Intrinsics.checkNotNullParameter(supportSQLiteDatabase, "database");
            supportSQLiteDatabase.execSQL("CREATE TABLE SearchAssociateWordsDaoVO (add_from TEXT NOT NULL, gid TEXT NOT NULL, associate_word TEXT NOT NULL, PRIMARY KEY(associate_word))");
        }
    };

    public abstract SearchAssociateWordsDao getSearchAssociateWordsDao();

    public abstract HotWordDao getSearchHistoryDao();

    public static AppDataBase getInstance() {
        return Companion.getDatabase();
    }

    public static void init(Context context) {
        Companion.init(context);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }



        /**
         * Throws on a null instance, which is the case when init has not been called.
         */
        public final AppDataBase getDatabase() {
            Intrinsics.checkNotNull(AppDataBase.instance);
            return AppDataBase.instance;
        }

        /**
         * Calling init again builds a new database object and replaces the stored one.
         */
        public final void init(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            AppDataBase.instance = (AppDataBase) Room.databaseBuilder(context.getApplicationContext(), AppDataBase.class, "zhw_lite_db").addMigrations(AppDataBase.MIGRATION_1_2, AppDataBase.MIGRATION_2_3, AppDataBase.MIGRATION_3_4, AppDataBase.MIGRATION_4_5).allowMainThreadQueries().build();
        }
    }
}
