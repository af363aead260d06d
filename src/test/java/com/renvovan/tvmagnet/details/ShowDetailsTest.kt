/*
 * Follows a user through a show's screen against StandInData. It checks the header fields, related
 * shows and poster, and the season list with its season magnets and episodes. It also checks the
 * IMDb link and an episode opened with merged torrents. Other steps load offline, get a retry
 * dialog, recover and open a related show. Last, the poster palette colours the screen, toolbar
 * and status bar until the user goes back Home. Each test launches its own MainActivity.
 */
package com.renvovan.tvmagnet.details

import android.content.ClipboardManager
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.palette.graphics.Palette
import androidx.palette.graphics.Target
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.WhichButton
import com.renvovan.tvmagnet.R
import com.renvovan.tvmagnet.ui.showDetails.ShowDetailsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import standin.StandInData

/** Show details (content, seasons merged with the torrent API, season magnets, IMDb, episodes, related shows, retry). */
class ShowDetailsTest : DetailsTest() {

    @Test
    fun showOpensWithItsDetailsAndSeasonsAndItsRowsAct() {
        val activity = launch()
        val show = activity.openPopularShow()
        fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()
        assertEquals(show.title, text(R.id.show_title))
        assertEquals(show.title, activity.supportActionBar!!.title)
        assertEquals(show.plot, text(R.id.show_description))
        // Screen values are trimmed, and for the rating spaces are removed on both sides, so only
        // layout spacing may differ from the data.
        assertEquals(show.genres.joinToString(", "), text(R.id.show_genres).trim())
        assertEquals(show.imdbDigits, text(R.id.show_imdb_id).trim())
        assertEquals(show.producer, text(R.id.show_producer_name).trim())
        assertEquals(show.rating.replace(" ", ""), text(R.id.show_rating_rate).replace(" ", ""))
        // Related shows are every other show of the same category; each must appear among the
        // visible texts.
        val related = StandInData.shows.filter { it.category == show.category && it != show }.map { it.name }
        assertTrue(activity.texts().containsAll(related))
        // The wait ends only when a bitmap 300 pixels high is in the poster view.
        waitUntil("the poster") { (activity.findViewById<ImageView>(R.id.show_poster).drawable as? BitmapDrawable)?.bitmap?.height == 300 }

        // One row per season; a season lists its season-wide magnets (good_torrent json), then its episodes.
        val seasons = activity.findViewById<RecyclerView>(R.id.show_seasons_list)
        assertEquals(show.seasons.size, seasons.adapter!!.itemCount)
        val rows = activity.expandSeason(0)
        val season = show.seasons[0]
        // The two season magnets come before the episodes, so the count is the number of episodes
        // plus 2.
        assertEquals(2 + season.episodes.size, rows.adapter!!.itemCount)
        assertTrue(texts(rows).containsAll(listOf("${show.title} Season 1 480p", "Episode 1 : ${season.episodes[0].name}")))

        // Row 0 is the 480p season magnet and row 1 the 720p one; copying fills the clipboard, and
        // opening starts an activity with the magnet as its data.
        rows.row(0).findViewById<View>(R.id.full_season_item_copy_magnet).performClick()
        val clipboard = activity.getSystemService(ClipboardManager::class.java)
        assertEquals(show.seasonMagnet(1, "480p"), clipboard.primaryClip!!.getItemAt(0).text)
        rows.row(1).findViewById<View>(R.id.full_season_item_open_magnet).performClick()
        assertEquals(show.seasonMagnet(1, "720p"), shadowOf(activity).nextStartedActivity.dataString)
        activity.findViewById<View>(R.id.show_imdb).performClick()
        assertEquals("https://www.imdb.com/title/${show.imdb}/", shadowOf(activity).nextStartedActivity.dataString)

        // An episode row opens its details with the site's and the torrent API's torrents merged.
        rows.row(3).performClick()
        waitUntil("episode 2's details") { activity.destination() == R.id.navigation_episode_details }
        // Four rows means the site's and the API's torrents for S01E02 have both arrived.
        waitUntil { activity.findViewById<RecyclerView>(R.id.episode_torrents_list)?.adapter?.itemCount == 4 }
        assertEquals("Episode 2 : ${season.episodes[1].name}", activity.supportActionBar!!.subtitle)
        assertTrue(activity.texts().contains("${show.title} S01E02 1080p"))
    }

    @Test
    fun loadErrorShowsRetryDialogAndRetryReloads() {
        val activity = launch()
        activity.mainView.bottomNavigation.selectedItemId = R.id.navigation_browse
        waitUntil("the browse list") { activity.destination() == R.id.navigation_browse && activity.findViewById<RecyclerView>(R.id.browse_item_list) != null }
        val first = activity.findViewById<RecyclerView>(R.id.browse_item_list).row(0)
        // Going offline only after the first row is laid out makes just the show's details request
        // fail.
        server.offline = true
        first.performClick()
        val error = waitDialog("Error loading Show")
        assertTrue(activity.findViewById<View>(R.id.show_error_retry).isShown)
        // The server is back online before Retry, so the reload succeeds; the torrent API's data
        // is not awaited.
        server.offline = false
        error.press(WhichButton.POSITIVE)
        activity.waitShowDetails(merged = false)
        // The first browse row is expected to be StandInData.shows[0].
        val show = StandInData.shows[0]
        assertEquals(show.title, activity.findViewById<TextView>(R.id.show_title).text)

        // A related show opens its own details.
        val related = StandInData.shows.first { it.category == show.category && it != show }
        activity.findViewById<RecyclerView>(R.id.show_related_list).row(0).performClick()
        waitUntil("the related show") { activity.findViewById<TextView>(R.id.show_title)?.text == related.title }
    }

    @Test
    fun posterColoursTheScreenAndToolbar() {
        val activity = launch()
        activity.openPopularShow(merged = false)
        val view = (activity.screen() as ShowDetailsFragment).showDetailsViewMvc
        waitUntil("the poster") { (view.poster.drawable as? BitmapDrawable)?.bitmap?.height == 300 }
        // The stand-in's posters have a muted, a dark vibrant and a dark muted band.
        val palette = Palette.from((view.poster.drawable as BitmapDrawable).bitmap).generate()
        val muted = palette.getSwatchForTarget(Target.MUTED)!!.rgb
        // The colours may be applied after the bitmap arrives, so the screen background is awaited
        // before the other checks.
        waitUntil("the poster's colours") { (view.background.background as? ColorDrawable)?.color == muted }
        assertEquals(muted, (activity.mainView.toolbar.background as ColorDrawable).color)
        assertEquals(palette.getSwatchForTarget(Target.DARK_MUTED)!!.rgb, activity.window.statusBarColor)
        assertEquals(palette.getSwatchForTarget(Target.DARK_VIBRANT)!!.titleTextColor, view.title.currentTextColor)
        // Leaving the show gives the next screen the app's own toolbar back.
        activity.onBackPressed()
        waitUntil("Home") { activity.destination() == R.id.navigation_home }
        // Returning Home restores colorPrimary on the toolbar and clears the show's subtitle.
        assertEquals(activity.getColor(R.color.colorPrimary), (activity.mainView.toolbar.background as ColorDrawable).color)
        assertTrue(activity.mainView.toolbar.subtitle.isNullOrEmpty())
    }
}
