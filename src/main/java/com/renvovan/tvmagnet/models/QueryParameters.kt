/*
 * Mutable holder of six lookup fields, kept by @Keep so shrinking leaves its names intact.
 */
package com.renvovan.tvmagnet.models

import androidx.annotation.Keep

@Keep
data class QueryParameters(
    var imdbid: String,
    var sublanguageid: String,
    var moviehash: String,
    var moviebytesize: Long,
    var episode: Int,
    var season: Int
)
