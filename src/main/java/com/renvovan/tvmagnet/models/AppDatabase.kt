/*
 * Room database with a single MarkedItem table at schema version 1, storing Date fields through
 * DateTypeConverter and reached via markedItemDao.
 */
package com.renvovan.tvmagnet.models

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.renvovan.tvmagnet.models.daos.MarkedItemDao
import com.renvovan.tvmagnet.models.entities.MarkedItem

@Database(entities = [MarkedItem::class], version = 1, exportSchema = false)
@TypeConverters(DateTypeConverter::class)
abstract class AppDatabase : RoomDatabase() {
    abstract fun markedItemDao(): MarkedItemDao
}
