/*
 * Seeds rows through the DAO before launch, then walks the Favourite tab: each section's toolbar
 * title, its list or empty message, back navigation, and a tile opening its show's details. The
 * sort test puts three shows into one section, each with a different title, year, added date and
 * rating. That way every spinner key gives a different order, and the direction button can be
 * checked both ways.
 */
package com.renvovan.tvmagnet.favs

import android.view.View
import com.renvovan.tvmagnet.R
import com.renvovan.tvmagnet.models.entities.MarkState.*
import org.junit.Assert.assertEquals
import org.junit.Test

/** The Favourite tab's sections list their shows, sort them, and open a show's details. */
class SectionsTest : FavsTest() {

    @Test
    fun eachSectionOpensWithItsTitleAndShowsOrTheEmptyMessage() {
        bg {
            dao.insert(item("harbor-lights", WATCHING))
            dao.insert(item("signal-lost", WATCHING))
            dao.insert(item("office-hours", WATCHED))
        }
        val activity = launch()
        // WATCHING is expected in title order from Z to A, the screen's opening sort, so Signal
        // Lost comes before Harbor Lights.
        val expected = mapOf(FAVOURITE to emptyList(), WATCHING to listOf("Signal Lost", "Harbor Lights"),
            TOBEWATCHED to emptyList(), WATCHED to listOf("Office Hours"))
        for ((state, shows) in expected) {
            activity.openSection(state)
            assertEquals(activity.getString(state.labelRes), activity.supportActionBar!!.title.toString())
            assertEquals(shows, activity.shown)
            assertEquals(shows.isEmpty(), activity.findViewById<View>(R.id.favourite_details_empty).isShown)
            // Back returns to the tab, so the next openSection starts from the same place.
            activity.onBackPressed()
            waitUntil("the favourite tab") { activity.destination() == R.id.navigation_favourite }
        }

        activity.openSection(WATCHING)
        // Under the Z to A order, position 1 is Harbor Lights, whose details title is checked
        // next.
        activity.tile(1).performClick()
        waitUntil("show details") { activity.destination() == R.id.navigation_show_details }
        assertEquals("Harbor Lights", activity.supportActionBar!!.title.toString())
    }

    /** Each sort key in both directions, through the section's spinner and direction button. */
    @Test
    fun sortsByTitleYearDateAddedAndRating() {
        bg {
            dao.insert(item("harbor-lights", FAVOURITE, added = 3)) // 2015, 8.4
            dao.insert(item("iron-meadow", FAVOURITE, added = 1)) // 2012, 8.8
            dao.insert(item("signal-lost", FAVOURITE, added = 2)) // 2020, 7.7
        }
        val activity = launch()
        activity.openSection(FAVOURITE)
        val h = "Harbor Lights"; val i = "Iron Meadow"; val s = "Signal Lost"
        // Ascending orders for keys 0 to 3: title; year (2012, 2015, 2020); date added (1, 2, 3);
        // and rating (7.7, 8.4, 8.8).
        val ascending = listOf(listOf(h, i, s), listOf(i, h, s), listOf(i, s, h), listOf(s, h, i))
        // The screen opens sorted by title from Z to A, with the descending icon.
        assertEquals(ascending[0].reversed(), activity.shown)
        for ((key, order) in ascending.withIndex()) {
            activity.sortSpinner.setSelection(key)
            // Changing the key keeps the current descending direction, so the new order is the
            // reverse of the ascending one.
            waitUntil("sort key $key") { activity.shown == order.reversed() }
            activity.sortButton.performClick()
            // One press flips to ascending and the list re-sorts at once, so no wait is needed.
            assertEquals(order, activity.shown)
            activity.sortButton.performClick()
            assertEquals(order.reversed(), activity.shown)
        }
    }
}
