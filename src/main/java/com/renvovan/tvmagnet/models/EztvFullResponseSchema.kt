/*
 * Gathers paged torrent results into one mutable list and checks that list against the expected
 * total, torrents_count.
 */
package com.renvovan.tvmagnet.models

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class EztvFullResponseSchema(
    val imdb_id:String,
    val torrents_count:Int,
    val torrents:MutableList<TorrentSchema>,
) :Serializable{

    /**
     * Returns true while more pages are still needed.
     */
    fun addTorrents(response:EztvResponseSchema):Boolean{
        torrents.addAll(response.torrents)
        return shouldAddTorrents()
    }

    fun shouldAddTorrents():Boolean = torrents.size<torrents_count

}
