/*
 * Room implementation of AppDataBase: it creates, validates and clears the SearchHistoryDaoVO and
 * SearchAssociateWordsDaoVO tables, and hands out one DAO of each kind per database object.
 * createOpenHelper wires a RoomOpenHelper at schema version 5. Its delegate builds the tables on a
 * fresh file, checks that a migrated file has the expected columns, and forwards lifecycle events
 * to registered callbacks. The invalidation tracker watches both tables so that observers learn of
 * writes.
 */
package com.quamedex.zhw.lite.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

public final class AppDataBase_Impl extends AppDataBase {
    /**
     * Volatile so that the lazy getters below see a DAO that another thread published.
     */
    private volatile HotWordDao searchHistoryDao;
    private volatile SearchAssociateWordsDao searchAssociateWordsDao;

    @Override
    public void clearAllTables() {
        // Refuses to run on the main thread, even though the builder allows main-thread queries
        // elsewhere.
        super.assertNotMainThread();
        SupportSQLiteDatabase supportSQLiteDatabaseWritableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes share one transaction, so either both tables are emptied or neither is.
            super.beginTransaction();
            supportSQLiteDatabaseWritableDatabase.execSQL("DELETE FROM `SearchHistoryDaoVO`");
            supportSQLiteDatabaseWritableDatabase.execSQL("DELETE FROM `SearchAssociateWordsDaoVO`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs after endTransaction. The checkpoint moves WAL content into the main file.
            // VACUUM is skipped while an outer transaction is still open, because SQLite cannot
            // vacuum inside one.
            supportSQLiteDatabaseWritableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!supportSQLiteDatabaseWritableDatabase.inTransaction()) {
                supportSQLiteDatabaseWritableDatabase.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // The empty maps mean there are no shadow tables or views, so only these two tables are
        // tracked.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "SearchHistoryDaoVO", "SearchAssociateWordsDaoVO");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        return databaseConfiguration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context).name(databaseConfiguration.name).callback(new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(5) {
            @Override
            public void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `SearchHistoryDaoVO` (`keyword` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`keyword`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `SearchAssociateWordsDaoVO` (`add_from` TEXT NOT NULL, `gid` TEXT NOT NULL, `associate_word` TEXT NOT NULL, PRIMARY KEY(`associate_word`))");
                // The identity hash stored here must equal the first hash string passed to
                // RoomOpenHelper, which compares them when the file is opened.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0953ee389ace50e76e919595a9ed544e')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `SearchHistoryDaoVO`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `SearchAssociateWordsDaoVO`");
                // mCallbacks is null when none were registered. Otherwise each callback is told,
                // in list order, that the tables were dropped.
                if (AppDataBase_Impl.this.mCallbacks != null) {
                    int size = AppDataBase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) AppDataBase_Impl.this.mCallbacks.get(i)).onDestructiveMigration(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
                if (AppDataBase_Impl.this.mCallbacks != null) {
                    int size = AppDataBase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) AppDataBase_Impl.this.mCallbacks.get(i)).onCreate(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
                // The handle is stored and the tracker is set up before the callbacks run, so
                // callbacks can already query and observe.
                AppDataBase_Impl.this.mDatabase = supportSQLiteDatabase;
                AppDataBase_Impl.this.internalInitInvalidationTracker(supportSQLiteDatabase);
                if (AppDataBase_Impl.this.mCallbacks != null) {
                    int size = AppDataBase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) AppDataBase_Impl.this.mCallbacks.get(i)).onOpen(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Clears FTS sync triggers before migrations change any tables.
                DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Each Column gives the name, type, not-null flag, primary-key position (1 is the
                // first key column, 0 means not in the key), default value and origin. Here
                // keyword is the only key column.
                HashMap map = new HashMap(2);
                map.put("keyword", new TableInfo.Column("keyword", "TEXT", true, 1, null, 1));
                map.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
                TableInfo tableInfo = new TableInfo("SearchHistoryDaoVO", map, new HashSet(0), new HashSet(0));
                TableInfo tableInfoRead = TableInfo.read(supportSQLiteDatabase, "SearchHistoryDaoVO");
                // Returns on the first mismatch with both the expected and the found layout, so a
                // migration that left gameid in the table would fail here.
                if (!tableInfo.equals(tableInfoRead)) {
                    return new RoomOpenHelper.ValidationResult(false, "SearchHistoryDaoVO(com.quamedex.zhw.lite.db.SearchHistoryDaoVO).\n Expected:\n" + tableInfo + "\n Found:\n" + tableInfoRead);
                }
                HashMap map2 = new HashMap(3);
                map2.put("add_from", new TableInfo.Column("add_from", "TEXT", true, 0, null, 1));
                map2.put("gid", new TableInfo.Column("gid", "TEXT", true, 0, null, 1));
                map2.put("associate_word", new TableInfo.Column("associate_word", "TEXT", true, 1, null, 1));
                TableInfo tableInfo2 = new TableInfo("SearchAssociateWordsDaoVO", map2, new HashSet(0), new HashSet(0));
                TableInfo tableInfoRead2 = TableInfo.read(supportSQLiteDatabase, "SearchAssociateWordsDaoVO");
                if (!tableInfo2.equals(tableInfoRead2)) {
                    return new RoomOpenHelper.ValidationResult(false, "SearchAssociateWordsDaoVO(com.quamedex.zhw.lite.db.SearchAssociateWordsDaoVO).\n Expected:\n" + tableInfo2 + "\n Found:\n" + tableInfoRead2);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "0953ee389ace50e76e919595a9ed544e", "ed51af10987df2f1a15c89e0b6dcad2a")).build());
    }

    @Override

    public SearchAssociateWordsDao getSearchAssociateWordsDao() {
        // Double-checked lazy creation: the unsynchronized read is the fast path, and the second
        // check under the lock stops two threads from each creating a DAO.
        if (this.searchAssociateWordsDao != null) {
            return this.searchAssociateWordsDao;
        }
        synchronized (this) {
            if (this.searchAssociateWordsDao == null) {
                this.searchAssociateWordsDao = new SearchAssociateWordsDao_Impl(this);
            }
        }
        return this.searchAssociateWordsDao;
    }

    @Override

    public HotWordDao getSearchHistoryDao() {
        if (this.searchHistoryDao != null) {
            return this.searchHistoryDao;
        }
        synchronized (this) {
            if (this.searchHistoryDao == null) {
                this.searchHistoryDao = new SearchHistoryDao_Impl(this);
            }
        }
        return this.searchHistoryDao;
    }
}
