/*
 * Groups torrents by season, then by episode, in nested sorted maps, so iteration runs in
 * ascending season and episode order. Both constructors start with empty maps and fill them
 * through addTorrents. An overload of addTorrents can also merge another model's groups into this
 * one.
 */
package com.renvovan.tvmagnet.models

import androidx.annotation.Keep
import java.io.Serializable
import java.util.SortedMap

@Keep
class EztvModel:Serializable {
    var iMDB:String
    /**
     * The outer key is the season and the inner key is the episode; each list keeps its torrents
     * in the order they were added.
     */
    val torrents:SortedMap<Int,SortedMap<Int,MutableList<EztvTorrentModel>>>

    constructor(schema: EztvFullResponseSchema){
        this.iMDB = schema.imdb_id
        this.torrents = sortedMapOf()
        this.addTorrents(schema.torrents.map { EztvTorrentModel(it) })
    }
    constructor(imdb_id:String,data:List<EztvTorrentModel>){
        this.iMDB = imdb_id
        this.torrents = sortedMapOf()
        addTorrents(data)
    }

    /**
     * Merges by appending to the lists, so a torrent added twice appears twice; the other model's
     * iMDB is ignored.
     */
    fun addTorrents(model :EztvModel){
        model.torrents.forEach {season->
            season.value.forEach { episode->
                if(torrents[season.key] == null)
                    torrents[season.key] = sortedMapOf()
                if(torrents[season.key]!![episode.key] == null)
                    torrents[season.key]!![episode.key] = mutableListOf()
                torrents[season.key]!![episode.key]?.addAll(episode.value)

            }
        }
    }
    fun addTorrents(torrents :List<EztvTorrentModel>){
        torrents.forEach {
            if(this.torrents[it.season] == null)
                this.torrents[it.season] = sortedMapOf()
            if(this.torrents[it.season]!![it.episode] == null)
                this.torrents[it.season]!![it.episode] = mutableListOf()
            this.torrents[it.season]!![it.episode]?.add(it)
        }
    }


}
