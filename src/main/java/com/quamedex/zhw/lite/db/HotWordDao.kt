package com.quamedex.zhw.lite.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * The local search history.
 */
@Dao
interface HotWordDao {

    /** Newest first; emits again whenever the table changes. */
    @Query("SELECT * FROM SearchHistoryDaoVO ORDER BY timestamp DESC")
    fun getAll(): LiveData<List<LocalSearchWord>>

    /**
     * Keyword is the primary key, so inserting a word already searched replaces its row with the
     * new timestamp.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(word: LocalSearchWord)

    /**
     * Clears the whole history; observers of getAll then receive an empty list.
     */
    @Query("DELETE FROM SearchHistoryDaoVO")
    fun deleteAll()
}
