/*
 * Opens season 1 episode 1 of Home's first popular show and checks the episode screen against
 * StandInData. It checks the subtitle and description, and the four torrent rows merged from both
 * sources in size order. It also checks the .torrent download into the public downloads folder,
 * and copying and opening magnets both with and without an app to handle them. Last come the
 * screenshots pager and the replacement of its pages.
 */
package com.renvovan.tvmagnet.details

import android.content.ClipboardManager
import android.graphics.drawable.BitmapDrawable
import android.os.Environment
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.browse2.ScreenshotPagerAdapter
import com.renvovan.tvmagnet.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.StandInData

/** Episode details (header, description, torrents by size, .torrent download, magnets, screenshots). */
class EpisodeDetailsTest : DetailsTest() {

    @Test
    fun episodeShowsItsTorrentsAndTheirButtonsAct() {
        val activity = launch()
        val show = activity.openEpisode()
        val episode = show.seasons[0].episodes[0]
        assertEquals("Episode 1 : ${episode.name}", activity.supportActionBar!!.subtitle)
        assertEquals(episode.description, activity.findViewById<TextView>(R.id.episode_description).text)

        // The site's 480p/720p and the torrent API's 720p/1080p torrents, smallest first.
        val list = activity.findViewById<RecyclerView>(R.id.episode_torrents_list)
        // The API's file names, magnets and screenshot paths below all start from this release
        // name.
        val release = "${show.release}.S01E01"
        val rows = (0 until 4).map { list.row(it) }
        // The API's 720p sorts before the site's 720p, so the order is by size and not by source.
        assertEquals(listOf("S1E1 480p", "${show.title} S01E01 720p", "S1E1 720p", "${show.title} S01E01 1080p"),
            rows.map { it.findViewById<TextView>(R.id.torrent_item_title).text.toString() })

        // Only the torrent API's rows have a .torrent; it lands in the downloads folder behind a progress dialog.
        assertFalse(rows[0].findViewById<View>(R.id.torrent_item_download_torrent).isShown)
        rows[1].findViewById<View>(R.id.torrent_item_download_torrent).performClick()
        // The dialog is read right after the click, so the progress dialog must already be showing
        // by then.
        val progress = dialog()
        assertTrue(progress.isShowing && progress.texts().any { "Downloading the torrent" in it })
        waitUntil("the .torrent") { !progress.isShowing }
        // single() requires the downloads folder to hold exactly the one new file.
        val file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles()!!.single()
        assertTrue(file.name.startsWith("$release.720p") && file.readText().contains("$release.720p.mkv"))
        assertEquals("Torrent saved to the downloads folder", ShadowToast.getTextOfLatestToast())

        rows[3].findViewById<View>(R.id.torrent_item_copy_magnet).performClick()
        val clipboard = activity.getSystemService(ClipboardManager::class.java)
        assertEquals("magnet:?xt=urn:btih:${StandInData.hash("$release.1080p")}&dn=$release.1080p", clipboard.primaryClip!!.getItemAt(0).text)
        rows[0].findViewById<View>(R.id.torrent_item_open_magnet).performClick()
        assertEquals(show.magnet(1, 1, "480p"), shadowOf(activity).nextStartedActivity.dataString)
        // From here on Robolectric starts only activities that resolve, so the second tap finds no
        // handler and the app must show its dialog.
        shadowOf(activity.application).checkActivities(true)
        rows[0].findViewById<View>(R.id.torrent_item_open_magnet).performClick()
        waitDialog("No app found to open the magnet link")

        // The screenshots pager holds the torrent API's large screenshots.
        val pager = activity.findViewById<ViewPager>(R.id.episode_screenshots)
        assertEquals(2, pager.adapter!!.count)
        // Expected pixel colour: the first six hex digits of the hash of the screenshot path, with
        // alpha forced to opaque.
        val colour = StandInData.hash("/ezimg/$release.720p-large.png").take(6).toInt(16) or 0xFF000000.toInt()
        waitUntil("the screenshot") { (pager.getChildAt(0)?.findViewById<ImageView>(R.id.screenshot_image)?.drawable as? BitmapDrawable)?.bitmap?.getPixel(5, 5) == colour }
        // A new set of screenshots replaces the shown pages.
        val first = pager.getChildAt(0)
        (pager.adapter as ScreenshotPagerAdapter).setScreenshots(setOf("http://eztv.re/ezimg/$release.1080p-large.png"))
        // -1 means the old page view is no longer a child of the pager.
        assertEquals(-1, pager.indexOfChild(first))
    }
}
