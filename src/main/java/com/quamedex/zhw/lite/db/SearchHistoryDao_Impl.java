/*
 * Implements HotWordDao for the local search history on a RoomDatabase. insert and deleteAll each
 * run in their own transaction, and deleteAll reuses one shared DELETE statement. getAll returns
 * LiveData whose Callable reruns the newest-first SELECT whenever the invalidation tracker sees
 * the SearchHistoryDaoVO table change. An insert or deleteAll therefore reaches observers without
 * another call.
 */
package com.quamedex.zhw.lite.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * HotWordDao over the SearchHistoryDaoVO table (the local search history).
 */
public final class SearchHistoryDao_Impl implements HotWordDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LocalSearchWord> __insertionAdapterOfLocalSearchWord;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public SearchHistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocalSearchWord = new EntityInsertionAdapter<LocalSearchWord>(__db) {
      @Override
      public String createQuery() {
        // Keyword is the primary key, so REPLACE applies. Searching "shoes" again at a later
        // timestamp removes the old row and adds a new one, so getAll lists it first.
        return "INSERT OR REPLACE INTO `SearchHistoryDaoVO` (`keyword`,`timestamp`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalSearchWord value) {
        stmt.bindString(1, value.getKeyword());
        // The timestamp is bound as a long, the column getAll sorts on.
        stmt.bindLong(2, value.getTimestamp());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM SearchHistoryDaoVO";
      }
    };
  }

  @Override
  public void insert(LocalSearchWord word) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A single row still gets its own transaction; a failure leaves the table unchanged.
      __insertionAdapterOfLocalSearchWord.insert(word);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally, after
    // endTransaction, so repeated calls share it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public LiveData<List<LocalSearchWord>> getAll() {
    // Rows stamped 300, 100 and 200 come back as 300, 200, 100.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM SearchHistoryDaoVO ORDER BY timestamp DESC", 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"SearchHistoryDaoVO"}, false, new Callable<List<LocalSearchWord>>() {
      @Override
      public List<LocalSearchWord> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfKeyword = CursorUtil.getColumnIndexOrThrow(_cursor, "keyword");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final List<LocalSearchWord> _result = new ArrayList<LocalSearchWord>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            // Each row becomes a new LocalSearchWord, read through the column indexes found by
            // name above.
            _result.add(new LocalSearchWord(_cursor.getString(_cursorIndexOfKeyword), _cursor.getLong(_cursorIndexOfTimestamp)));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is released only when the Callable is collected, since each table
        // change reruns it.
        _statement.release();
      }
    });
  }
}
