/*
 * Room reads, replaces and empties the cached suggestion table; the LiveData from getAll emits the
 * whole table again after insertAll or clear changes it.
 */
package com.quamedex.zhw.lite.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * The cached associate words of the search box.
 */
@Dao
interface SearchAssociateWordsDao {

    @Query("SELECT * FROM SearchAssociateWordsDaoVO")
    fun getAll(): LiveData<List<SearchAssociateWordsDaoVO>>

    /**
     * A word already cached is overwritten, not duplicated.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(words: List<SearchAssociateWordsDaoVO>)

    @Query("DELETE FROM SearchAssociateWordsDaoVO")
    fun clear()
}
