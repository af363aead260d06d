/*
 * Serializable listing entry; @Keep stops code shrinking from removing or renaming it.
 */
package com.renvovan.tvmagnet.models

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class BrowseItem(
    val title: String,
    val url: String,
    val imageUrl: String,
    val year: Int?,
    val version: Int = 1
) : Serializable
