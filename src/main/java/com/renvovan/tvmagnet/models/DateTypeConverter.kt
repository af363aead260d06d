package com.renvovan.tvmagnet.models

import androidx.room.TypeConverter
import java.util.Date

/**
 * Converts 'Date' to 'Long' (epoch milliseconds) and back
 */
class DateTypeConverter {
    @TypeConverter
    fun toDate(timestamp: Long?): Date? {
        // Null maps to null in both directions, so nullable Date columns round-trip.
        return timestamp?.let { Date(it) }
    }

    @TypeConverter
    fun toTimestamp(date: Date?): Long? {
        return date?.time?.toLong()
    }
}
