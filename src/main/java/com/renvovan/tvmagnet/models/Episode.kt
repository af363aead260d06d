/*
 * Holds an episode's title, number, description and optional 480p and 720p magnet links;
 * getTorrents wraps each usable link in an EztvTorrentModel built from a TorrentSchema, filling
 * fields it has no data for with empty strings or -1.
 */
package com.renvovan.tvmagnet.models

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class Episode(
    val title: String,
    val number: Int,
    val description: String,
    val magnet480: String?,
    val magnet720: String?,
    val version: Int = 1
) : Serializable {

    /**
     * Returns 0, 1 or 2 entries, 480p first; for example, season 2, episode 5 with only magnet720
     * set gives one entry named S2E5 720p.
     */
    fun getTorrents(season: Int, imdbId: String): List<EztvTorrentModel> {
        val result = mutableListOf<EztvTorrentModel>()
        // isNullOrBlank skips null, empty and whitespace-only links.
        if (!magnet480.isNullOrBlank()) {
            // The size is a fixed estimate rather than one read from the link: 250 MiB, or
            // 262144000 bytes; the current time is taken per call.
            result.add(
                EztvTorrentModel(
                    TorrentSchema(
                        0,
                        "",
                        "",
                        "",
                        "",
                        magnet480,
                        "S${season}E${number} 480p",
                        imdbId,
                        season.toString(),
                        number.toString(),
                        "",
                        "",
                        -1,
                        -1,
                        System.currentTimeMillis(),
                        (250 * 1024 * 1024).toString(),
                        description,
                        title
                    )
                )
            )
        }
        if (!magnet720.isNullOrBlank()) {
            // The size is 1.6 GiB computed as a Double and truncated to 1717986918 bytes.
            result.add(
                EztvTorrentModel(
                    TorrentSchema(
                        0,
                        "",
                        "",
                        "",
                        "",
                        magnet720,
                        "S${season}E${number} 720p",
                        imdbId,
                        season.toString(),
                        number.toString(),
                        "",
                        "",
                        -1,
                        -1,
                        System.currentTimeMillis(),
                        (1.6 * 1024 * 1024 * 1024).toLong().toString(),
                        description,
                        title
                    )
                )
            )
        }
        return result
    }
}
