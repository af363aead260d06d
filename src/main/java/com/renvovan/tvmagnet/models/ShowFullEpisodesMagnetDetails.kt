/*
 * Bundles a show's iMDB id and title with the full details of each season.
 */
package com.renvovan.tvmagnet.models

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
data class ShowFullEpisodesMagnetDetails(
    val iMDB: String,
    val title: String,
    val seasons: List<SeasonFull>,
    val version: Int = 1
)
