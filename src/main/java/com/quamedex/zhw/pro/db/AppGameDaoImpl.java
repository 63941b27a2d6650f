/*
 * Room DAO for AppGameDaoVO rows. insertGames writes a whole list in one transaction through a
 * reused INSERT OR REPLACE statement. loadAllGames returns LiveData that reruns SELECT * whenever
 * the invalidation tracker reports a change to AppGameDaoVO. Both work through the RoomDatabase
 * passed in, which AppDataBase_Impl.getAppGameDao supplies as itself.
 */
package com.quamedex.zhw.pro.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.quamedex.zhw.pro.vo.AppGameDaoVO;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class AppGameDaoImpl implements AppGameDao {
  private final RoomDatabase __db;

  /**
   * Prepares the insert once and reuses it for every row, with bind filling in each value.
   */
  private final EntityInsertionAdapter<AppGameDaoVO> __insertionAdapterOfAppGameDaoVO;

  public AppGameDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAppGameDaoVO = new EntityInsertionAdapter<AppGameDaoVO>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE deletes an existing row with the same gameId and inserts the new one, so
        // reinserting a game updates its fields instead of failing.
        return "INSERT OR REPLACE INTO `AppGameDaoVO` (`gameId`,`name`,`logo`,`bg`,`pbg`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AppGameDaoVO value) {
        // Positions 1 to 5 follow the column order in createQuery. The columns are NOT NULL
        // without defaults, so a null field binds NULL and REPLACE falls back to abort, which
        // throws for that row.
        if (value.getGameId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getGameId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getLogo() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLogo());
        }
        if (value.getBg() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getBg());
        }
        if (value.getPbg() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPbg());
        }
      }
    };
  }

  @Override
  public void insertGames(List<AppGameDaoVO> gameInfoList) {
    // Room rejects this blocking call inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If any row throws, setTransactionSuccessful is skipped and endTransaction rolls back the
      // whole list, so either all rows are written or none; an empty list commits nothing.
      __insertionAdapterOfAppGameDaoVO.insert(gameInfoList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<AppGameDaoVO>> loadAllGames() {
    final String _sql = "SELECT * FROM AppGameDaoVO";
    // The statement has no arguments; it is acquired once per loadAllGames call and reused by
    // every requery of the returned LiveData.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false means the query is not wrapped in a transaction; the callable runs again each time the
    // LiveData is active and the table has changed.
    return __db.getInvalidationTracker().createLiveData(new String[]{"AppGameDaoVO"}, false, new Callable<List<AppGameDaoVO>>() {
      @Override
      public List<AppGameDaoVO> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name once per query, so their order in SELECT * doesn't
          // matter.
          final int _cursorIndexOfGameId = CursorUtil.getColumnIndexOrThrow(_cursor, "gameId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "logo");
          final int _cursorIndexOfBg = CursorUtil.getColumnIndexOrThrow(_cursor, "bg");
          final int _cursorIndexOfPbg = CursorUtil.getColumnIndexOrThrow(_cursor, "pbg");
          // Sized to the row count up front, so the list is not regrown while rows are read.
          final List<AppGameDaoVO> _result = new ArrayList<AppGameDaoVO>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AppGameDaoVO _item;
            final String _tmpGameId = _cursor.getString(_cursorIndexOfGameId);
            final String _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpLogo = _cursor.getString(_cursorIndexOfLogo);
            final String _tmpBg = _cursor.getString(_cursorIndexOfBg);
            final String _tmpPbg = _cursor.getString(_cursorIndexOfPbg);
            _item = new AppGameDaoVO(_tmpGameId,_tmpName,_tmpLogo,_tmpBg,_tmpPbg);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled statement goes back only when the callable is garbage collected, because the
        // LiveData may requery at any time while it is alive.
        _statement.release();
      }
    });
  }
}
