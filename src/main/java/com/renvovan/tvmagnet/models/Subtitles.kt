package com.renvovan.tvmagnet.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One subtitle of the OpenSubtitles search answer. The JSON keys are capitalised.
 */
@Keep
data class SubtitleModel(
    @SerializedName("SubFileName") val subFileName: String = "",
    @SerializedName("SubRating") val subRating: String = "",
    @SerializedName("SubSumVotes") val subSumVotes: String = "",
    @SerializedName("SubDownloadLink") val subDownloadLink: String = "",
    @SerializedName("ZipDownloadLink") val zipDownloadLink: String = "",
    @SerializedName("MovieReleaseName") val movieReleaseName: String = ""
) : Serializable
