/*
 * Room row for a marked show, one per id key, holding its display fields, mark state and save
 * time; it is built from a ShowItemDetails and turned back into a BrowseItem for lists.
 */
package com.renvovan.tvmagnet.models.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.renvovan.tvmagnet.models.BrowseItem
import com.renvovan.tvmagnet.models.ShowItemDetails
import java.util.Date

@Entity(tableName = DBVars.WATCHLIST_TABLE_NAME)
data class MarkedItem(@PrimaryKey @ColumnInfo(name = DBVars.WATCHLIST_TABLE_IMDB_ID) val id: String,
                      @ColumnInfo(name = DBVars.WATCHLIST_TABLE_TITLE) val title: String,
                      @ColumnInfo(name = DBVars.WATCHLIST_TABLE_URL) val url: String,
                      @ColumnInfo(name = DBVars.WATCHLIST_TABLE_IMAGE_URL) val imageUrl: String,
                      @ColumnInfo(name = DBVars.WATCHLIST_TABLE_YEAR) val year: String,
                      @ColumnInfo(name = DBVars.WATCHLIST_TABLE_MARK) val markState: MarkState,
                      @ColumnInfo(name = DBVars.WATCHLIST_TABLE_PRODUCER) val producer: String,
                      @ColumnInfo(name = DBVars.WATCHLIST_TABLE_RATING) val rating: String,
                      @ColumnInfo(name = DBVars.WATCHLIST_TABLE_TVDBID) val tvdbId: String,
                      @ColumnInfo(name = DBVars.WATCHLIST_TABLE_DATE_SAVED) val dateAdded: Date) {

    /**
     * Takes id from the show's imdb record and tvdbId from its tvdb record, and sets dateAdded to
     * the current time, so each call stamps when the mark was made.
     */
    constructor(show: ShowItemDetails, markState: MarkState): this(
            show.imdb.id,
            show.title,
            show.url,
            show.imageUrl,
            show.year,
            markState,
            show.producer,
            show.rating,
            show.tvdb.id,
            Date()
    )

    /**
     * Drops mark state, producer, rating, ids and date; a year string that doesn't parse as an
     * integer, such as "2010-", becomes null.
     */
    fun toBrowseItem(): BrowseItem{
        return BrowseItem(
                title,
                url,
                imageUrl,
                year.toIntOrNull()
        )
    }
}
