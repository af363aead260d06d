/*
 * Checks the storage layer under the favourites screens: MarkState's numeric values and labels
 * against the sections array, and each MarkedItemDao statement against the application's database.
 * Writes run through bg, and every check reads back through the DAO's LiveData, the same way the
 * screens observe it. One test also queries the raw table to pin down how the columns are stored,
 * then reopens the database file with a separate Room builder.
 */
package com.renvovan.tvmagnet.favs

import androidx.room.Room
import com.renvovan.tvmagnet.R
import com.renvovan.tvmagnet.TvMagnetApplication
import com.renvovan.tvmagnet.models.AppDatabase
import com.renvovan.tvmagnet.models.entities.MarkState
import com.renvovan.tvmagnet.models.entities.MarkState.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import standin.StandInData

/** The rules the marks rest on: MarkState values and the DAO's statements on the app's own database. */
class MarkedItemsTest : FavsTest() {

    @Test
    fun markStateValuesAreTheSectionsArrayOrderAndNothingElse() {
        val app = RuntimeEnvironment.getApplication()
        // fromValue for 0 to 3 must give the four states in the order of the sections array, so a
        // value doubles as a list position.
        val byValue = (0..3).map { MarkState.fromValue(it) }
        assertEquals(listOf(FAVOURITE, WATCHING, TOBEWATCHED, WATCHED), byValue)
        assertEquals(app.resources.getStringArray(R.array.favourite_sections).toList(), byValue.map { app.getString(it.labelRes) })
        // A value past the four sections must fail rather than map to some state.
        assertTrue(runCatching { MarkState.fromValue(4) }.isFailure)
    }

    @Test
    fun insertReplacesTheRowWithTheSameIdAndCountsById() {
        val harbor = StandInData.show("harbor-lights")!!
        bg {
            // Both items carry the same imdb id, so the second insert replaces the first:
            // FAVOURITE ends up empty and countById stays at 1.
            dao.insert(item("harbor-lights", FAVOURITE, added = 10))
            dao.insert(item("harbor-lights", WATCHED, added = 20))
        }
        assertEquals(emptyList<String>(), titles(FAVOURITE))
        assertEquals(listOf(harbor.title), titles(WATCHED))
        assertEquals(1, read(dao.countById(harbor.imdb)))
        // An id with no row counts as 0.
        assertEquals(0, read(dao.countById("tt0")))
        // The state is stored as its value (WATCHED is 3, not its ordinal 0), the date as epoch ms.
        val db = (RuntimeEnvironment.getApplication() as TvMagnetApplication).repository.appDatabase
        // Only one row exists after the replacing insert, so the first row read is the WATCHED
        // one.
        val row = bg { db.openHelper.readableDatabase.query("SELECT state, addedOn FROM MarkedItems").use { it.moveToFirst(); it.getInt(0) to it.getLong(1) } }
        assertEquals(3 to 20L, row)
        // A second opening of the same file (as at the next app start) passes Room's identity check and reads the row.
        val reopened = Room.databaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java, "markedItemsDB").build()
        // The reopened instance is queried through its own DAO, then closed so it does not keep
        // the file open.
        assertEquals(1, read(reopened.markedItemDao().countById(harbor.imdb)))
        reopened.close()
    }

    @Test
    fun updateAndDeleteByUrlByStateAndById() {
        val url = { slug: String -> StandInData.show(slug)!!.pageUrl }
        bg {
            listOf("harbor-lights", "iron-meadow", "signal-lost").forEach { dao.insert(item(it, WATCHING)) }
            dao.insert(item("office-hours", TOBEWATCHED))
            dao.insert(item("pancake-club", TOBEWATCHED))
            // updateMarkState finds the row by page URL, not by imdb id.
            dao.updateMarkState(url("iron-meadow"), FAVOURITE)
        }
        assertEquals(listOf("Iron Meadow"), titles(FAVOURITE))
        assertEquals(listOf("Harbor Lights", "Signal Lost"), titles(WATCHING))

        bg { dao.deleteById(url("signal-lost")) }
        assertEquals(listOf("Harbor Lights"), titles(WATCHING))

        // deleteByState removes both TOBEWATCHED rows and leaves the WATCHING row untouched.
        bg { dao.deleteByState(TOBEWATCHED) }
        assertEquals(emptyList<String>(), titles(TOBEWATCHED))
        assertEquals(listOf("Harbor Lights"), titles(WATCHING))

        // delete() matches the id only, whatever state the passed item carries (unmarking passes FAVOURITE).
        bg { dao.delete(item("harbor-lights", FAVOURITE)) }
        assertEquals(emptyList<String>(), titles(WATCHING))
        assertEquals(listOf("Iron Meadow"), titles(FAVOURITE))
    }
}
