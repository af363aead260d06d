/*
 * Serializable season number with its episodes, which can collect every episode's torrents into
 * one flat list.
 */
package com.renvovan.tvmagnet.models

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class Season(
    val number: Int,
    val episodes: List<Episode>,
    val version: Int = 1
) : Serializable {
    fun getTorrents(imdbId: String): List<EztvTorrentModel> {
        val list = mutableListOf<EztvTorrentModel>()
        episodes.forEach {
            // Each episode gets this season's number and the id; results keep episode order, and
            // no episodes gives an empty list.
            list.addAll(it.getTorrents(number,imdbId))
        }
        return list
    }
}
