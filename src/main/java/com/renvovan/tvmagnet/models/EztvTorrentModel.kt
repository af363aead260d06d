/*
 * Turns a raw torrent record into a typed model: it copies the strings, builds the screenshots,
 * turns Unix seconds into a Date and parses the numeric text. Season and episode become -1 when
 * they can't be parsed, and an SxxEyy marker may then replace them.
 */
package com.renvovan.tvmagnet.models

import androidx.annotation.Keep
import java.io.Serializable
import java.util.Date
import java.util.regex.Pattern

@Keep
class EztvTorrentModel constructor(schema: TorrentSchema) :Serializable {

    val imdb_id:String
    var description:String
    var episodeTitle:String
    val hash:String
    val fileName:String
    val episodeUrl:String
    val torrentUrl:String
    val magnetUrl:String
    val title:String
    val screenShots:ScreenShot
    val seeds:Int
    val peers:Int
    val dateRelease:Date
    val size:Long
    var season:Int
    var episode:Int

    init {
        imdb_id = schema.imdb_id
        description = schema.description
        episodeTitle = schema.episodeTitle
        hash = schema.hash
        fileName = schema.filename
        episodeUrl = schema.episode_url
        torrentUrl = schema.torrent_url
        magnetUrl = schema.magnet_url
        title = schema.title
        screenShots =ScreenShot(schema.small_screenshot,schema.large_screenshot)
        seeds = schema.seeds
        peers = schema.peers
        // The API gives seconds; Date takes milliseconds.
        dateRelease = Date(schema.date_released_unix * 1000)
        // Size text that isn't a number becomes 0 instead of failing.
        size = schema.size_bytes.toLongOrNull() ?: 0
        season = schema.season.toIntOrNull()  ?: -1
        episode = schema.episode.toIntOrNull() ?: -1

        // Fall back to parsing an SxxEyy marker from the file name and title
        if(season<=0 || episode<=0) {
            // File name comes first, so its marker wins over one in the title; for example,
            // "Show.S02E05.720p" gives season 2, episode 5.
            val text = fileName + title
            val matcher = Pattern.compile("[Ss](\\d+)[Ee](\\d+)").matcher(text)
            if (matcher.find()) {
                // The group holds only digits, so parsing fails only past the Int range, and then
                // the earlier value is kept.
                season = matcher.group(1).toIntOrNull() ?: season
                episode = matcher.group(2).toIntOrNull() ?: episode
            }
        }

    }
}
