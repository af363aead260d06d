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
     * REPLACE on the id key means marking a show again overwrites the whole row, including
     * its save date.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(markedItem: MarkedItem)

    @Query("delete from MarkedItems where url == :url")
    fun deleteById(url: String)

    /**
     * Yields the number of rows with this id (0 or 1), not a MarkState.
     */
    @Query("SELECT COUNT(*) FROM MarkedItems WHERE id == :id")
    fun countById(id: String): LiveData<Int>

    @Query("update MarkedItems set state = :state where url == :url")
    fun updateMarkState(url: String, state: MarkState)

    @Query("SELECT * FROM MarkedItems WHERE state == :state")
    fun getItemsByState(state: MarkState): LiveData<List<MarkedItem>>

    @Query("delete from MarkedItems where state == :state")
    fun deleteByState(state: MarkState)

    @Delete
    fun delete(markedItem: MarkedItem)

}
