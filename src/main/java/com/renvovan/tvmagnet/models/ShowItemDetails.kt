/*
 * Holds a show's details and builds its torrent list by merging a separately supplied torrent list
 * or model with the torrents gathered from every season.
 */
package com.renvovan.tvmagnet.models

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class ShowItemDetails(
    val title: String,
    val url: String,
    val genres: List<String>,
    val year: String,
    val producer: String,
    val rating: String,
    val imageUrl: String,
    val description: String,
    val imdb: DB,
    val tvdb: DB,
    val seasonsNum: Int,
    val seasons: List<Season>,
    val relatedShows: List<BrowseItem>,
    var hasEztvData : Boolean = false,
    val version: Int = 1
) : Serializable {

    /**
     * This stays null until one of the addTorrents overloads runs, so until then each read of
     * allTorrents builds a new model from the seasons.
     */
    var _allTorrents :EztvModel? = null

    // Falls back to the torrents collected from the seasons when none were added
    val allTorrents : EztvModel
        get() = _allTorrents ?: EztvModel(imdb.id, getEttvTorrent(imdb.id))

    fun addTorrents(data: List<EztvTorrentModel>){
        _allTorrents = EztvModel(imdb.id, data).apply {
            addTorrents(getEttvTorrent(imdb.id))
        }
    }

    /**
     * Unlike the list overload, this sets hasEztvData and appends the season torrents into the
     * caller's model itself.
     */
    fun addTorrents(dataModel: EztvModel){
        hasEztvData = true
        dataModel.addTorrents(getEttvTorrent(imdb.id))
        _allTorrents = dataModel
    }

    /**
     * This concatenates each season's torrents in season order; with no seasons the list is empty.
     */
    fun getEttvTorrent(imdb_id: String): List<EztvTorrentModel> {
        val tempList = mutableListOf<EztvTorrentModel>()
        seasons.forEach {
            tempList.addAll(it.getTorrents(imdb_id))
        }
        return tempList
    }
}
