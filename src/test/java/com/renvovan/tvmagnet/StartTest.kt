/*
 * Checks the app's startup and bottom navigation: the application exposes its repository and
 * billing helper, and MainActivity opens on Home with its title. Selecting each tab then leads to
 * that tab's destination, with a view that only its screen shows.
 */
package com.renvovan.tvmagnet

import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.robolectric.RuntimeEnvironment

/** The application builds its graph, MainActivity opens on Home, each tab shows its screen. */
class StartTest : AppTest() {
    @Test
    fun startsOnHomeAndEachTabShowsItsScreen() {
        val app = RuntimeEnvironment.getApplication() as TvMagnetApplication
        assertNotNull(app.repository)
        assertNotNull(app.billingHelper)

        val activity = launch()
        assertEquals(R.id.navigation_home, activity.destination())
        assertEquals("Home", activity.supportActionBar!!.title.toString())
        // A missing adapter counts as zero items, so the wait goes on until the home list has
        // data.
        waitUntil("the home lists") {
            (activity.findViewById<RecyclerView>(R.id.home_populer_list).adapter?.itemCount ?: 0) > 0
        }

        // mapOf keeps insertion order, so Home comes last and the loop ends on the screen it began
        // with.
        val tabs = mapOf(
            R.id.navigation_browse to R.id.browse_item_list,
            R.id.navigation_search to R.id.text_notifications,
            R.id.navigation_favourite to R.id.favourite_favourite,
            R.id.navigation_settings to R.id.settings_choose_download_folder,
            R.id.navigation_home to R.id.home_populer_list
        )
        for ((tab, view) in tabs) {
            activity.mainView.bottomNavigation.selectedItemId = tab
            waitUntil("tab $tab") { activity.destination() == tab && activity.findViewById<android.view.View>(view)?.isShown == true }
        }
    }
}
