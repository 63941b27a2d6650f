/*
 * Room queries over search history: read per game id as LiveData, replaced on insert, and deleted
 * in batches.
 */
package com.quamedex.zhw.pro.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.quamedex.zhw.pro.vo.SearchHistoryDaoVO

@Dao
interface SearchHistoryDao {

    @Query("SELECT * FROM SearchHistoryDaoVO WHERE gameid = :gameid")
    fun loadByGameId(gameid: String): LiveData<List<SearchHistoryDaoVO>>

    /**
     * keyword is the primary key, so saving a known keyword again overwrites its timestamp and
     * gameid.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertHistory(history: SearchHistoryDaoVO)

    @Delete
    fun deleteHistories(histories: List<SearchHistoryDaoVO>): Int

}
