/*
 * Exercises the Browse tab against the test server. It covers the genre spinner built from
 * StandInData.categories, the first page, and paging by scrolling. It also covers the end of
 * paging when a page has no next link, reloading on a category change, searching inside that
 * category, and the error card with its retry. Lists are compared by adapter titles only once the
 * progress view is hidden, so a list that is still loading does not count as a match.
 */
package com.renvovan.tvmagnet.net

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import app.browse2.BrowseAdapter
import com.google.android.material.textfield.TextInputEditText
import com.renvovan.tvmagnet.AppTest
import com.renvovan.tvmagnet.R
import com.renvovan.tvmagnet.TvMagnetApplication
import com.renvovan.tvmagnet.models.BrowseShowsPage
import com.renvovan.tvmagnet.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.shadows.ShadowDialog
import standin.StandInData

/** Browse: categories, first page, paging to the last page, category change, search, retry after an error. */
class BrowseTest : AppTest() {
    private val MainActivity.list get() = findViewById<RecyclerView>(R.id.browse_item_list)
    /**
     * Titles in adapter order, which is the order in which the pages arrived.
     */
    private val MainActivity.titles get() = (list.adapter as BrowseAdapter).items.map { it.title }
    private val MainActivity.loading get() = findViewById<View>(R.id.browse_progress).isShown

    /** Opens the Browse tab once the repository's start-up loading is over (Home filled or failed). */
    private fun openBrowse(): MainActivity = launch().apply {
        waitUntil("home loaded") { findViewById<View>(R.id.home_background).isShown || findViewById<View>(R.id.home_error).isShown }
        mainView.bottomNavigation.selectedItemId = R.id.navigation_browse
        waitUntil("browse shown") { findViewById<View>(R.id.browse_item_list)?.isShown == true }
    }

    private fun MainActivity.waitForList(what: String, expected: List<String>) =
        waitUntil("$what: $expected, shown $titles") { !loading && titles == expected }

    @Test
    @Config(qualifiers = "h400dp") // one row of posters fills the list, so the next page waits for a scroll
    fun firstPageThenNextPagesUntilTheLast() {
        val activity = openBrowse()
        val spinner = activity.findViewById<Spinner>(R.id.browse_spinner_genre)
        // The spinner lists "All" first, then each category's display name in StandInData order.
        assertEquals(listOf("All") + StandInData.categories.map { it.first },
            (0 until spinner.count).map { spinner.getItemAtPosition(it) })
        val names = StandInData.shows.map { it.name }
        // Only one page at first: at the 400dp height one row of posters fills the list, so no
        // load is triggered until a scroll.
        activity.waitForList("first page", names.take(StandInData.PAGE_SIZE))

        // Scrolls far past the end, which reaches the last row and triggers the next page.
        activity.list.scrollBy(0, 100000)
        activity.waitForList("second page", names.take(2 * StandInData.PAGE_SIZE))
        // StandInData holds exactly two pages of shows, so the second page is the last one with
        // content.
        assertEquals(names.size, 2 * StandInData.PAGE_SIZE)

        // The second page has no next link: scrolling to its end marks the end, and nothing more loads.
        val pages = (RuntimeEnvironment.getApplication() as TvMagnetApplication).repository.browsePages
        activity.list.scrollBy(0, 100000)
        // The end is marked by a third page entry whose data is the BrowseShowsPage.empty object
        // itself, compared by identity.
        waitUntil("the end marker") { pages.value?.lastOrNull()?.data === BrowseShowsPage.empty }
        // Scrolls back up and down again to give the list another chance to ask for more. Idling
        // the main looper then runs any posted work before the check that no load started and the
        // page count stayed at 3.
        activity.list.scrollBy(0, -100)
        activity.list.scrollBy(0, 100000)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertFalse(activity.loading)
        assertEquals(3, pages.value!!.size)
        assertEquals(names, activity.titles)
    }

    @Test
    fun categoryReloadsAndSearchListsItsMatches() {
        val activity = openBrowse()
        val spinner = activity.findViewById<Spinner>(R.id.browse_spinner_genre)
        val (comedy, slug) = StandInData.categories[1]
        // Selects the comedy category by its displayed name; each category is a (name, slug) pair.
        spinner.setSelection((0 until spinner.count).first { spinner.getItemAtPosition(it) == comedy })
        val comedies = StandInData.shows.filter { it.category == slug }
        activity.waitForList("the comedies", comedies.map { it.name })

        // The toolbar's search item opens the search field; searching stays in the chosen category.
        val menu = activity.mainView.toolbar.menu
        assertTrue(menu.findItem(R.id.action_search).isVisible)
        menu.performIdentifierAction(R.id.action_search, 0)
        val field = activity.findViewById<TextInputEditText>(R.id.browse_search_input_field)
        assertTrue(field.isShown)
        field.setText("o")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // The search for "o" is expected to match case-insensitively, and only among the comedies.
        activity.waitForList("comedies with an o", comedies.filter { 'o' in it.title.lowercase() }.map { it.name })
        // Some show outside the category also contains an o, so the result above proves the search
        // stayed in the category.
        assertTrue(StandInData.shows.any { it.category != slug && 'o' in it.title })

        field.setText("no such show")
        activity.findViewById<View>(R.id.browse_search_button).performClick()
        // An empty result is not an error, so the error card stays hidden.
        activity.waitForList("no match", emptyList())
        assertFalse(activity.findViewById<View>(R.id.browse_error).isShown)
    }

    @Test
    @LazyApplication(LazyLoad.ON) // the app starts while the site is unreachable
    fun errorShowsTheCardAndRetryReloads() {
        // Set before launch, so the lazily started application's first requests already fail.
        server.offline = true
        try {
            val activity = openBrowse()
            waitUntil("the error card") { activity.findViewById<View>(R.id.browse_error).isShown }
            // Besides the card, the failure also opens a dialog.
            assertTrue(ShadowDialog.getLatestDialog().isShowing)
            assertTrue(activity.titles.isEmpty())
            server.offline = false
            activity.findViewById<View>(R.id.browse_error_retry).performClick()
            val firstPage = StandInData.shows.take(StandInData.PAGE_SIZE).map { it.name }
            // Only the first page is compared, since more pages may load after the retry.
            waitUntil("first page") { activity.titles.take(StandInData.PAGE_SIZE) == firstPage }
            assertFalse(activity.findViewById<View>(R.id.browse_error).isShown)
        } finally {
            // Reset in finally, so a failed assertion does not leave server.offline set.
            server.offline = false
        }
    }
}
