/*
 * Implements the suggestion DAO on a RoomDatabase. The constructor builds one insertion adapter
 * and one shared DELETE statement, and insertAll and clear run them inside a transaction. getAll
 * wraps a SELECT in LiveData that Room's invalidation tracker reruns when the
 * SearchAssociateWordsDaoVO table changes. Each write first asserts that it is not inside a
 * suspending transaction.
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
 * SearchAssociateWordsDao over the SearchAssociateWordsDaoVO table.
 */
public final class SearchAssociateWordsDao_Impl implements SearchAssociateWordsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SearchAssociateWordsDaoVO> __insertionAdapterOfSearchAssociateWordsDaoVO;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public SearchAssociateWordsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSearchAssociateWordsDaoVO = new EntityInsertionAdapter<SearchAssociateWordsDaoVO>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE keys on the associate_word primary key: inserting a word already
        // cached deletes the old row, so its add_from and gid are replaced too.
        return "INSERT OR REPLACE INTO `SearchAssociateWordsDaoVO` (`add_from`,`gid`,`associate_word`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchAssociateWordsDaoVO value) {
        // Placeholders are 1-based and follow the column order of the query above.
        stmt.bindString(1, value.getAdd_from());
        stmt.bindString(2, value.getGid());
        stmt.bindString(3, value.getWord());
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM SearchAssociateWordsDaoVO";
      }
    };
  }

  @Override
  public void insertAll(List<SearchAssociateWordsDaoVO> words) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in one transaction. If one row fails, endTransaction runs without
      // setTransactionSuccessful and rolls back every row. An empty list changes no rows.
      __insertionAdapterOfSearchAssociateWordsDaoVO.insert(words);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released in finally, after
    // endTransaction, so the next call can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public LiveData<List<SearchAssociateWordsDaoVO>> getAll() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM SearchAssociateWordsDaoVO", 0);
    // The false argument runs the query outside a transaction. The Callable runs again whenever
    // the LiveData is active and the table has been invalidated.
    return __db.getInvalidationTracker().createLiveData(new String[]{"SearchAssociateWordsDaoVO"}, false, new Callable<List<SearchAssociateWordsDaoVO>>() {
      @Override
      public List<SearchAssociateWordsDaoVO> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up once by name, so the column order of SELECT * does not
          // matter; a missing column throws.
          final int _cursorIndexOfAddFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "add_from");
          final int _cursorIndexOfGid = CursorUtil.getColumnIndexOrThrow(_cursor, "gid");
          final int _cursorIndexOfWord = CursorUtil.getColumnIndexOrThrow(_cursor, "associate_word");
          // The list is sized to the cursor's row count; an empty table gives an empty list, not
          // null.
          final List<SearchAssociateWordsDaoVO> _result = new ArrayList<SearchAssociateWordsDaoVO>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(new SearchAssociateWordsDaoVO(_cursor.getString(_cursorIndexOfAddFrom),
                _cursor.getString(_cursorIndexOfGid), _cursor.getString(_cursorIndexOfWord)));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The acquired query goes back to Room's pool only when the Callable is garbage-collected,
        // because the LiveData may rerun it many times.
        _statement.release();
      }
    });
  }
}
