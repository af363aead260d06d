package com.renvovan.tvmagnet.models

import androidx.annotation.Keep
import java.io.Serializable

/**
 * One torrent of the EZTV API answer, in the API's field order. description and episodeTitle never
 * come from the API; Episode fills them. Every field has a default, so Gson keeps it when the key is
 * missing.
 */
@Keep
data class TorrentSchema(
    val id: Int = 0,
    val hash: String = "",
    val filename: String = "",
    val episode_url: String = "",
    val torrent_url: String = "",
    val magnet_url: String = "",
    val title: String = "",
    val imdb_id: String = "",
    val season: String = "",
    val episode: String = "",
    val small_screenshot: String = "",
    val large_screenshot: String = "",
    val seeds: Int = 0,
    val peers: Int = 0,
    val date_released_unix: Long = 0,
    val size_bytes: String = "",
    val description: String = "",
    val episodeTitle: String = ""
) : Serializable
