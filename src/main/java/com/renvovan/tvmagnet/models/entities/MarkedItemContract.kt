package com.renvovan.tvmagnet.models.entities

/**
 * Table and column names of MarkedItem, the same names MarkedItemDao_Impl and AppDatabase_Impl use
 * in their SQL.
 */
object DBVars {
    const val WATCHLIST_TABLE_NAME = "MarkedItems"
    const val WATCHLIST_TABLE_IMDB_ID = "id"
    const val WATCHLIST_TABLE_TITLE = "title"
    const val WATCHLIST_TABLE_URL = "url"
    const val WATCHLIST_TABLE_IMAGE_URL = "imageUrl"
    const val WATCHLIST_TABLE_YEAR = "year"
    const val WATCHLIST_TABLE_MARK = "state"
    const val WATCHLIST_TABLE_PRODUCER = "producer"
    const val WATCHLIST_TABLE_RATING = "rating"
    const val WATCHLIST_TABLE_TVDBID = "tvdb"
    const val WATCHLIST_TABLE_DATE_SAVED = "addedOn"
}
