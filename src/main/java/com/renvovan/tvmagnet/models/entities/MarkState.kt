/*
 * Enumerates the mark states a saved show can carry, each pairing a stored integer code with a
 * label string resource; fromValue maps a code back.
 */
package com.renvovan.tvmagnet.models.entities

import com.renvovan.tvmagnet.R
import java.io.Serializable

enum class MarkState constructor(val value: Int, val labelRes: Int) : Serializable {

    /**
     * Codes don't follow declaration order: WATCHED has code 3 but ordinal 0.
     */
    WATCHED(3,R.string.favourite_already_watched), FAVOURITE(0,R.string.favourite_favourite),
    WATCHING(1,R.string.favourite_watching), TOBEWATCHED(2,R.string.favourite_will_watch);


    companion object {
        /**
         * Only the codes 0 to 3 resolve; anything else throws IllegalArgumentException.
         */
        fun fromValue(n: Int):MarkState = when(n) {
            WATCHED.value -> WATCHED
            FAVOURITE.value -> FAVOURITE
            WATCHING.value -> WATCHING
            TOBEWATCHED.value -> TOBEWATCHED
            else -> throw  IllegalArgumentException("Wrong value provided for n $n MarkState")
        }
    }
}
