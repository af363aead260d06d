/*
 * Describes one magnet link with its display fields; version defaults to 1.
 */
package com.renvovan.tvmagnet.models

import androidx.annotation.Keep

@Keep
data class Magnet(
    val title:String,
    val url:String,
    val type:String,
    val quality:String,
    val size:String,
    val version:Int = 1
)
