package com.renvovan.tvmagnet.models

import androidx.annotation.Keep

/**
 * @property magnets List of tv show magnets
 */
@Keep
data class SeasonFull(
    val iMDB: String,
    val title : String,
    val showTitle:String,
    val number: Int,
    var magnets: MutableList<Magnet>,
    var ytTrailer: String = "",
    var duration: String,
    var releaseDate: String,
    var iMDBRating: Double,
    var actors: MutableList<String>,
    var description: String,
    var screenShots: List<ScreenShot>,
    var episodes: MutableList<String>,
    var numberOfEpisodes: Int,
    val genres: MutableList<String>,
    val languages: MutableList<String>,
    val subtitles: MutableList<String>,
    var directors: String,
    var wiki: String,
    var country: String,
    val version: Int = 1
)
