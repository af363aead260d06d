/*
 * Serializable id and url pair; version defaults to 1.
 */
package com.renvovan.tvmagnet.models

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class DB(
    val id: String,
    val url: String,
    val version: Int = 1
) : Serializable
