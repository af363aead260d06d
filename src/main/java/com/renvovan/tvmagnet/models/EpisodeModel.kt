/*
 * Holds an episode's IMDb id, numbers and subtitle language; buildSearchUrl joins them into a
 * subtitle search REST path.
 */
package com.renvovan.tvmagnet.models

class EpisodeModel(private val imdb : String, private val episodeNumber: Int, private val seasonNumber: Int, private val chosenLanguage: SubtitleLanguage) {

    fun getEpisodeNumber(): Int {
        return episodeNumber
    }

    /**
     * The tt prefix is removed, so tt123 becomes 123.
     */
    fun buildSearchUrl() : String {
        return "https://rest.opensubtitles.org/search/" + "episode-" + episodeNumber  + "/imdbid-" + imdb.removePrefix("tt") + "/season-" + seasonNumber + "/sublanguageid-" + chosenLanguage.SubLanguageID
    }
}
