/*
 * Checks the Home screen against StandInData: both lists filling from the site, a tile opening
 * show details with that show as the argument, and the toolbar search jumping to Browse's search
 * field. It also covers the error state, whose dialog retries the load. In the unreachable case,
 * server.offline is set before the lazily started application makes its first request and is
 * restored in finally.
 */
package com.renvovan.tvmagnet.net

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.browse2.BrowseAdapter
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.renvovan.tvmagnet.AppTest
import com.renvovan.tvmagnet.R
import com.renvovan.tvmagnet.models.BrowseItem
import com.renvovan.tvmagnet.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.shadows.ShadowDialog
import standin.StandInData

/** Home: the popular and latest lists from the site, a show opens its details, error state and retry. */
class HomeTest : AppTest() {
    private fun MainActivity.titles(list: Int) =
        (findViewById<RecyclerView>(list).adapter as BrowseAdapter).items.map { it.title }

    private fun MainActivity.waitForLists() = waitUntil("the home lists") {
        // Both lists must match StandInData exactly and in order for the wait to end.
        titles(R.id.home_populer_list) == StandInData.popular.map { it.name } &&
                titles(R.id.home_others_list) == StandInData.latest.map { it.name }
    }

    @Test
    fun listsFillAndAShowOpensItsDetails() {
        val activity = launch()
        activity.waitForLists()
        // The first popular name must also appear among the activity's texts, not only in the
        // adapter.
        assertTrue(activity.texts().contains(StandInData.popular[0].name))

        val latest = activity.findViewById<RecyclerView>(R.id.home_others_list)
        // Position 1 of the latest list, so the argument check below compares with
        // StandInData.latest[1].
        latest.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        waitUntil("show details") { activity.destination() == R.id.navigation_show_details }
        // The details screen receives the chosen BrowseItem as a serializable argument under
        // "show_url", and its url is the show's page URL.
        val show = activity.screen().requireArguments().getSerializable("show_url") as BrowseItem
        assertEquals(StandInData.latest[1].pageUrl, show.url)
    }

    @Test
    fun searchItemOpensBrowseSearch() {
        val activity = launch()
        val menu = activity.mainView.toolbar.menu
        assertTrue(menu.findItem(R.id.action_search).isVisible)
        // On Home, the search item switches to Browse and opens the search field there.
        menu.performIdentifierAction(R.id.action_search, 0)
        waitUntil("Browse's search field") {
            activity.destination() == R.id.navigation_browse && activity.findViewById<View>(R.id.browse_search_input_field)?.isShown == true
        }
    }

    @Test
    @LazyApplication(LazyLoad.ON) // the app starts while the site is unreachable
    fun unreachableSiteShowsTheErrorAndRetryRecovers() {
        server.offline = true
        try {
            val activity = launch()
            waitUntil("the error state") { activity.findViewById<View>(R.id.home_error).isShown }
            // The error comes with a MaterialDialog, and its positive button is the retry used
            // below.
            val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
            assertTrue(dialog.isShowing)
            assertTrue(activity.titles(R.id.home_populer_list).isEmpty())

            server.offline = false
            dialog.getActionButton(WhichButton.POSITIVE).performClick()
            activity.waitForLists()
            // After recovery the content background is shown again and the error view is hidden.
            assertTrue(activity.findViewById<View>(R.id.home_background).isShown)
            assertFalse(activity.findViewById<View>(R.id.home_error).isShown)
            // No dialog is left showing, so the retry dismissed the error dialog.
            assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })
        } finally {
            server.offline = false
        }
    }
}
