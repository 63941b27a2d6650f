/*
 * Room queries for stored games. The loaded list is observable LiveData, and inserting a game with
 * an existing primary key replaces that row.
 */
package com.quamedex.zhw.pro.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.quamedex.zhw.pro.vo.AppGameDaoVO

@Dao
interface AppGameDao {

    @Query("SELECT * FROM AppGameDaoVO")
    fun loadAllGames(): LiveData<List<AppGameDaoVO>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertGames(games: List<AppGameDaoVO>)
}
