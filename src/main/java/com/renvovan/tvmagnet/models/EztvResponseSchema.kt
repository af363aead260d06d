package com.renvovan.tvmagnet.models

import androidx.annotation.Keep
import java.io.Serializable

/**
 * One page of results. Only accumulated pages can be compared against torrents_count.
 */
@Keep
data class EztvResponseSchema(
    val imdb_id:String = "",
    val torrents_count:Int = 0,
    val limit:Int = 0,
    val page:Int = 0,
    val torrents:List<TorrentSchema> = emptyList(),
):Serializable
