/*
 * Lets Room store a MarkState as its integer value and read it back, passing null through in both
 * directions.
 */
package com.renvovan.tvmagnet.models

import androidx.room.TypeConverter
import com.renvovan.tvmagnet.models.entities.MarkState

class MarkStateConverter {
        @TypeConverter
        fun toMarkState(integer: Int?) = integer?.let { MarkState.fromValue(it) }

        @TypeConverter
        fun toInteger(state: MarkState?) = state?.value
    }
