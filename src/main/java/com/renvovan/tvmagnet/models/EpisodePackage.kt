/*
 * Serializable bundle of an episode's torrent models and an optional theme palette.
 */
package com.renvovan.tvmagnet.models

import androidx.annotation.Keep
import app.base.ThemeContract
import java.io.Serializable

@Keep
data class EpisodePackage(
    val episode: List<EztvTorrentModel>,
    val palette : ThemeContract.Palette?
) : Serializable
