/*
 * Marks the first popular show from its details screen. The like menu item opens a dialog listing
 * the sections, and choosing one stores the show in that state and fills the icon. On a fresh
 * launch the mark is read back from the database, and a second like press removes it.
 */
package com.renvovan.tvmagnet.favs

import androidx.recyclerview.widget.RecyclerView
import com.renvovan.tvmagnet.R
import com.renvovan.tvmagnet.models.entities.MarkState.TOBEWATCHED
import com.renvovan.tvmagnet.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import standin.StandInData

/** The like item on show details marks the show into a chosen section, shows it, and unmarks it. */
class MarkShowTest : FavsTest() {
    /**
     * The first popular show, which is also position 0 of the home list that openShow clicks.
     */
    private val show = StandInData.popular[0]

    private fun MainActivity.openShow() {
        val home = findViewById<RecyclerView>(R.id.home_populer_list)
        waitUntil("home") { (home.adapter?.itemCount ?: 0) > 0 }
        home.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The like item is checked only once the details screen is the destination and the item is
        // visible.
        waitUntil("the like item") { destination() == R.id.navigation_show_details && mainView.likeItem?.isVisible == true }
    }

    @Test
    fun likeAsksForASectionSavesTheShowAndUnmarksIt() {
        val activity = launch()
        activity.openShow()
        assertEquals(R.drawable.ic_like_outline, activity.mainView.likeIcon)

        activity.onOptionsItemSelected(activity.mainView.likeItem!!)
        val sections = activity.resources.getStringArray(R.array.favourite_sections).toList()
        waitUntil("the section dialog") { dialogShown() && dialog().items() == sections }
        // TOBEWATCHED.value equals its position in the sections array, so it is the row to tick.
        dialog().choose(TOBEWATCHED.value)
        waitUntil("the filled like icon") { activity.mainView.likeIcon == R.drawable.ic_like_filled }
        assertEquals(listOf(show.title), titles(TOBEWATCHED))

        // A new start of the app's screen reads the mark back from the database.
        val again = launch()
        again.openShow()
        waitUntil("the mark read back") { again.mainView.likeIcon == R.drawable.ic_like_filled }

        // With the show already marked, the like press removes it directly and no section dialog
        // appears.
        again.onOptionsItemSelected(again.mainView.likeItem!!)
        waitUntil("the outline like icon") { again.mainView.likeIcon == R.drawable.ic_like_outline }
        assertEquals(emptyList<String>(), titles(TOBEWATCHED))
    }
}
