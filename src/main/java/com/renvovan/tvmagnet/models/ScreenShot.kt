/*
 * Serializable pair of small and large image strings, with flags telling which of the two are
 * non-blank.
 */
package com.renvovan.tvmagnet.models

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class ScreenShot(
    val small: String,
    val large: String,
    val version: Int = 1
) : Serializable{
    /**
     * At most one of the three flags is true, and all three are false when both strings are blank.
     */
    val isLarge
        get() = small.isBlank() && !large.isBlank()
    val isSmall
        get() = !small.isBlank() && large.isBlank()
    val isValidScreenShot
        get() = !small.isBlank() && !large.isBlank()
}
