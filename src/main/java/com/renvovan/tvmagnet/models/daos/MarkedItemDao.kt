package com.renvovan.tvmagnet.models.daos

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.renvovan.tvmagnet.models.entities.MarkState
import com.renvovan.tvmagnet.models.entities.MarkedItem

@Dao
interface MarkedItemDao {

    /**
     * REPLACE on the imdb_id key means marking a show again overwrites the whole row, including
     * its save date.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(markedItem: MarkedItem)

    @Query("DELETE FROM watchlist WHERE imdb_id = :id")
    fun deleteById(id: String)

    /**
     * Yields the raw mark column, not a MarkState.
     */
    @Query("SELECT mark FROM watchlist WHERE imdb_id = :id")
    fun getMarkStateById(id: String): LiveData<Int>

    @Query("UPDATE watchlist SET mark = :state  WHERE imdb_id = :id")
    fun updateMarkState(id: String, state: MarkState)

    /**
     * Newest saved rows come first.
     */
    @Query("SELECT * FROM watchlist WHERE mark = :state ORDER BY date_saved DESC")
    fun getItemsByState(state: MarkState): LiveData<List<MarkedItem>>

    @Query("DELETE FROM watchlist WHERE mark = :state")
    fun deleteByState(state: MarkState)

    @Delete
    fun delete(markedItem: MarkedItem)

}
