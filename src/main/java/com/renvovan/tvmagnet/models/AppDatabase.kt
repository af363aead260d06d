package com.renvovan.tvmagnet.models

import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.renvovan.tvmagnet.models.daos.MarkedItemDao

/**
 * Every Date column of the entities is stored as epoch milliseconds.
 */
@TypeConverters(DateTypeConverter::class)
abstract class AppDatabase : RoomDatabase() {
    abstract fun markedItemDao(): MarkedItemDao
}
