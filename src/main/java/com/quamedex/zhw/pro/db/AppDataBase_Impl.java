/*
 * Room's implementation of AppDataBase, a version 2 schema with two tables: SearchHistoryDaoVO
 * keyed by keyword and AppGameDaoVO keyed by gameId. createOpenHelper wires a RoomOpenHelper
 * delegate that creates, drops and validates these tables and passes the opened database to the
 * invalidation tracker. The tracker watches the same two table names, so LiveData queries from the
 * DAOs rerun after writes. The DAO getters each build one instance lazily on first use, backed by
 * this database. clearAllTables empties both tables in one transaction.
 */
package com.quamedex.zhw.pro.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDataBase_Impl extends AppDataBase {
  // Volatile for the double-checked lazy init below: a reader outside the lock sees either null or
  // a fully built DAO.
  private volatile SearchHistoryDao _searchHistoryDao;

  private volatile AppGameDao _appGameDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 2 is the schema version; a stored database at another version goes through RoomOpenHelper's
    // migration handling. The two strings after the delegate are checked against what
    // room_master_table holds.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // keyword is the primary key, so a second row with the same keyword conflicts with the
        // first instead of being added.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SearchHistoryDaoVO` (`keyword` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `gameid` TEXT NOT NULL, PRIMARY KEY(`keyword`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AppGameDaoVO` (`gameId` TEXT NOT NULL, `name` TEXT NOT NULL, `logo` TEXT NOT NULL, `bg` TEXT NOT NULL, `pbg` TEXT NOT NULL, PRIMARY KEY(`gameId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Writes the identity string that RoomOpenHelper compares on later opens; it equals the
        // first string passed after the delegate.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '74759040bd6b89c70226d5a2b2d09973')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Used for destructive migration; callbacks are told only after both tables are dropped.
        _db.execSQL("DROP TABLE IF EXISTS `SearchHistoryDaoVO`");
        _db.execSQL("DROP TABLE IF EXISTS `AppGameDaoVO`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored before the tracker is initialised, because the tracker uses it to
        // set up its change tracking.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes FTS sync triggers before a migration runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Builds the expected columns of each table and compares them with TableInfo.read from the
        // live file. Any difference in type, nullability or key position returns a failed result
        // that lists both versions, and Room then rejects the open. The 1 marks the first
        // primary-key column and 0 marks a non-key column.
        final HashMap<String, TableInfo.Column> _columnsSearchHistoryDaoVO = new HashMap<String, TableInfo.Column>(3);
        _columnsSearchHistoryDaoVO.put("keyword", new TableInfo.Column("keyword", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchHistoryDaoVO.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchHistoryDaoVO.put("gameid", new TableInfo.Column("gameid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSearchHistoryDaoVO = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSearchHistoryDaoVO = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSearchHistoryDaoVO = new TableInfo("SearchHistoryDaoVO", _columnsSearchHistoryDaoVO, _foreignKeysSearchHistoryDaoVO, _indicesSearchHistoryDaoVO);
        final TableInfo _existingSearchHistoryDaoVO = TableInfo.read(_db, "SearchHistoryDaoVO");
        if (! _infoSearchHistoryDaoVO.equals(_existingSearchHistoryDaoVO)) {
          return new RoomOpenHelper.ValidationResult(false, "SearchHistoryDaoVO(com.quamedex.zhw.pro.vo.SearchHistoryDaoVO).\n"
                  + " Expected:\n" + _infoSearchHistoryDaoVO + "\n"
                  + " Found:\n" + _existingSearchHistoryDaoVO);
        }
        final HashMap<String, TableInfo.Column> _columnsAppGameDaoVO = new HashMap<String, TableInfo.Column>(5);
        _columnsAppGameDaoVO.put("gameId", new TableInfo.Column("gameId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppGameDaoVO.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppGameDaoVO.put("logo", new TableInfo.Column("logo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppGameDaoVO.put("bg", new TableInfo.Column("bg", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppGameDaoVO.put("pbg", new TableInfo.Column("pbg", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAppGameDaoVO = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAppGameDaoVO = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAppGameDaoVO = new TableInfo("AppGameDaoVO", _columnsAppGameDaoVO, _foreignKeysAppGameDaoVO, _indicesAppGameDaoVO);
        final TableInfo _existingAppGameDaoVO = TableInfo.read(_db, "AppGameDaoVO");
        if (! _infoAppGameDaoVO.equals(_existingAppGameDaoVO)) {
          return new RoomOpenHelper.ValidationResult(false, "AppGameDaoVO(com.quamedex.zhw.pro.vo.AppGameDaoVO).\n"
                  + " Expected:\n" + _infoAppGameDaoVO + "\n"
                  + " Found:\n" + _existingAppGameDaoVO);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "74759040bd6b89c70226d5a2b2d09973", "b1f0c9a41dac489ada9416c160ef6162");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so both maps are empty and only the two entity
    // tables are tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "SearchHistoryDaoVO","AppGameDaoVO");
  }

  @Override
  public void clearAllTables() {
    // Room throws if this runs on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `SearchHistoryDaoVO`");
      _db.execSQL("DELETE FROM `AppGameDaoVO`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The WAL checkpoint moves the deletes into the main file so VACUUM can reclaim the space;
      // VACUUM is skipped while an outer transaction is still open, since SQLite refuses it inside
      // one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public SearchHistoryDao getSearchHistoryDao() {
    // Fast path with no locking once the DAO exists; inside the lock the null check is repeated,
    // so threads racing here still create only one DAO.
    if (_searchHistoryDao != null) {
      return _searchHistoryDao;
    } else {
      synchronized(this) {
        if(_searchHistoryDao == null) {
          _searchHistoryDao = new SearchHistoryDaoImpl(this);
        }
        return _searchHistoryDao;
      }
    }
  }

  @Override
  public AppGameDao getAppGameDao() {
    if (_appGameDao != null) {
      return _appGameDao;
    } else {
      synchronized(this) {
        if(_appGameDao == null) {
          _appGameDao = new AppGameDaoImpl(this);
        }
        return _appGameDao;
      }
    }
  }
}
