/*
 * Adds, on top of AppTest, the navigation steps the details tests share. openPopularShow taps a
 * Home row and waits for the show details, optionally until the torrent API's data has merged.
 * expandSeason opens a season row, row waits for a list position to be laid out, and openEpisode
 * chains these to reach an episode screen. Dialog helpers read Robolectric's latest dialog as a
 * MaterialDialog. Tests that go offline rely on online() to restore the shared server afterwards.
 */
package com.renvovan.tvmagnet.details

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.renvovan.tvmagnet.AppTest
import com.renvovan.tvmagnet.R
import com.renvovan.tvmagnet.ui.main.MainActivity
import com.renvovan.tvmagnet.ui.showDetails.ShowDetailsFragment
import org.junit.After
import org.robolectric.shadows.ShadowDialog
import standin.Show
import standin.StandInData

/** The steps the details tests share, taken as a user takes them: tap a show, a season, an episode. */
abstract class DetailsTest : AppTest() {

    @After
    fun online() {
        server.offline = false
    }

    /** Taps a show of Home's popular list; returns once its details are shown (and, if [merged], the torrent API's torrents are in). */
    fun MainActivity.openPopularShow(index: Int = 0, merged: Boolean = true): Show {
        val list = findViewById<RecyclerView>(R.id.home_populer_list)
        // Waiting for the view holder, not just the data, makes sure the row is laid out and can
        // take the click.
        waitUntil("the home lists") { list.findViewHolderForAdapterPosition(index) != null }
        list.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
        waitShowDetails(merged)
        // The returned Show assumes Home's popular list follows the order of StandInData.popular.
        return StandInData.popular[index]
    }

    fun MainActivity.waitShowDetails(merged: Boolean = true) {
        waitUntil("the show's details") { destination() == R.id.navigation_show_details && findViewById<View>(R.id.show_root)?.isShown == true }
        if (merged) waitUntil("the torrent API's torrents", 30000) { (screen() as ShowDetailsFragment).showDetailsViewMvc.showDetails?.hasEztvData == true }
    }

    /** Taps the season row at [position]; returns the row's list of season magnets and episodes. */
    fun MainActivity.expandSeason(position: Int): RecyclerView {
        val seasons = findViewById<RecyclerView>(R.id.show_seasons_list)
        waitUntil("the seasons") { seasons.findViewHolderForAdapterPosition(position) != null }
        seasons.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // rows is assigned inside the condition because the holder is looked up afresh each round;
        // it is read only after waitUntil returns, so it is set by then.
        lateinit var rows: RecyclerView
        waitUntil("the season's rows") {
            rows = seasons.findViewHolderForAdapterPosition(position)!!.itemView.findViewById(R.id.season_item_episode_list)
            rows.isShown && rows.findViewHolderForAdapterPosition(0) != null
        }
        return rows
    }

    fun RecyclerView.row(position: Int): View {
        waitUntil("row $position") { findViewHolderForAdapterPosition(position) != null }
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Opens episode 1 of season 1 of Home's first popular show (the season row lists its 2 season magnets first). */
    fun MainActivity.openEpisode(): Show {
        val show = openPopularShow(0)
        // Positions 0 and 1 are the season magnets, so row 2 is episode 1.
        expandSeason(0).row(2).performClick()
        waitUntil("the episode's details") { destination() == R.id.navigation_episode_details && findViewById<View>(R.id.episode_torrents_list)?.isShown == true }
        return show
    }

    fun dialog() = ShadowDialog.getLatestDialog() as MaterialDialog

    /** Waits until the latest dialog shows and has a text containing [text]. */
    fun waitDialog(text: String): MaterialDialog {
        // The safe cast keeps the wait going while the latest dialog is of another type or is not
        // showing.
        waitUntil("a dialog saying $text", 30000) {
            (ShadowDialog.getLatestDialog() as? MaterialDialog)?.let { it.isShowing && it.texts().any { t -> text in t } } == true
        }
        return dialog()
    }

    fun MaterialDialog.texts() = texts(view)

    fun MaterialDialog.press(which: WhichButton) = getActionButton(which).performClick()
}
