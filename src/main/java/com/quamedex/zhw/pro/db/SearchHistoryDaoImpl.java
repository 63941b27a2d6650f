/*
 * Stores and reads search keywords in the SearchHistoryDaoVO table through Room. The constructor
 * builds one insert adapter and one delete adapter bound to the database, and the write methods
 * run them inside a transaction. loadByGameId returns a LiveData that reruns its query whenever
 * Room marks the table changed.
 */
package com.quamedex.zhw.pro.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.quamedex.zhw.pro.vo.SearchHistoryDaoVO;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * DAO over SearchHistoryDaoVO: upsert by keyword, delete by keyword and an observable read per game.
 */
public final class SearchHistoryDaoImpl implements SearchHistoryDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SearchHistoryDaoVO> __insertionAdapterOfSearchHistoryDaoVO;

  private final EntityDeletionOrUpdateAdapter<SearchHistoryDaoVO> __deletionAdapterOfSearchHistoryDaoVO;

  public SearchHistoryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSearchHistoryDaoVO = new EntityInsertionAdapter<SearchHistoryDaoVO>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that clashes with an existing one on a unique or primary key
        // replaces it instead of failing.
        return "INSERT OR REPLACE INTO `SearchHistoryDaoVO` (`keyword`,`timestamp`,`gameid`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchHistoryDaoVO value) {
        // Bind indexes start at 1 and follow the column order in the INSERT.
        stmt.bindString(1, value.getKeyword());
        stmt.bindLong(2, value.getTimestamp());
        stmt.bindString(3, value.getGameid());
      }
    };
    this.__deletionAdapterOfSearchHistoryDaoVO = new EntityDeletionOrUpdateAdapter<SearchHistoryDaoVO>(__db) {
      @Override
      public String createQuery() {
        // Matches on keyword alone, so every row with that keyword is removed, whatever its
        // gameid.
        return "DELETE FROM `SearchHistoryDaoVO` WHERE `keyword` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchHistoryDaoVO value) {
        stmt.bindString(1, value.getKeyword());
      }
    };
  }

  @Override
  public void insertHistory(SearchHistoryDaoVO history) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    // The insert is committed only if setTransactionSuccessful ran; if insert throws,
    // endTransaction in finally rolls it back.
    try {
      __insertionAdapterOfSearchHistoryDaoVO.insert(history);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteHistories(List<SearchHistoryDaoVO> histories) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the delete once per item and adds up the rows removed; an empty list gives 0.
      final int _total = __deletionAdapterOfSearchHistoryDaoVO.handleMultiple(histories);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<SearchHistoryDaoVO>> loadByGameId(String gameid) {
    // With no ORDER BY, rows come back in whatever order SQLite returns them.
    final String _sql = "SELECT * FROM SearchHistoryDaoVO WHERE gameid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, gameid);
    // false runs the query outside a transaction. The Callable runs when the LiveData becomes
    // active and again after writes to the named table.
    return __db.getInvalidationTracker().createLiveData(new String[]{"SearchHistoryDaoVO"}, false, new Callable<List<SearchHistoryDaoVO>>() {
      @Override
      public List<SearchHistoryDaoVO> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfKeyword = CursorUtil.getColumnIndexOrThrow(_cursor, "keyword");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfGameid = CursorUtil.getColumnIndexOrThrow(_cursor, "gameid");
          // Sized to the row count so the list does not need to grow.
          final List<SearchHistoryDaoVO> _result = new ArrayList<SearchHistoryDaoVO>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            _result.add(new SearchHistoryDaoVO(_cursor.getString(_cursorIndexOfKeyword),
                _cursor.getLong(_cursorIndexOfTimestamp), _cursor.getString(_cursorIndexOfGameid)));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Every rerun of the query shares the one bound statement, so it goes back to Room's pool
      // only when the Callable is garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
