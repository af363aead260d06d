/*
 * Shared helpers for the favourites tests, working against the database the application itself
 * holds, so rows written here are exactly what the screens read. Writes go through bg on a worker
 * thread, and reads go through read, which observes a DAO LiveData until its first non-null value
 * and then detaches. titles sorts its result, so the order in which the database returns rows
 * never matters to an assertion. item builds a MarkedItem from the StandInData show for a slug.
 * The MainActivity extensions navigate to a section, find its list and wait for a bound view
 * holder before any click.
 */
package com.renvovan.tvmagnet.favs

import android.view.View
import android.widget.ImageView
import android.widget.Spinner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.browse2.BrowseAdapter
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.list.getRecyclerView
import com.renvovan.tvmagnet.AppTest
import com.renvovan.tvmagnet.R
import com.renvovan.tvmagnet.TvMagnetApplication
import com.renvovan.tvmagnet.models.entities.MarkState
import com.renvovan.tvmagnet.models.entities.MarkState.*
import com.renvovan.tvmagnet.models.entities.MarkedItem
import com.renvovan.tvmagnet.ui.main.MainActivity
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import standin.StandInData
import java.util.Date
import java.util.concurrent.Executors

/** What the favourites tests share: the app's own database, show rows, the open dialog, the section list. */
abstract class FavsTest : AppTest() {
    /**
     * A getter, so each call takes the DAO from the current application instance.
     */
    val dao get() = (RuntimeEnvironment.getApplication() as TvMagnetApplication).repository.appDatabase.markedItemDao()

    /** Runs [work] off the main thread (Room refuses main-thread queries), rethrowing its failure. */
    fun <T> bg(work: () -> T): T = Executors.newSingleThreadExecutor().submit(work).get()

    /** The first value a fresh DAO LiveData computes. */
    fun <T> read(data: LiveData<T>): T {
        // Stays null until the observer delivers a value, and the wait below ends only on a
        // non-null one.
        var value: T? = null
        val observer = Observer<T> { value = it }
        data.observeForever(observer)
        waitUntil("the query") { value != null }
        // Removed after the first value, so later database changes no longer reach this finished
        // read.
        data.removeObserver(observer)
        return value!!
    }

    /**
     * Sorted alphabetically, so assertions compare titles regardless of the DAO's order.
     */
    fun titles(state: MarkState) = read(dao.getItemsByState(state)).map { it.title }.sorted()

    /**
     * StandInData.show must know the slug, or the !! throws. The year is stored as a string, and
     * added is epoch milliseconds wrapped in a Date, 0 by default.
     */
    fun item(slug: String, state: MarkState, added: Long = 0): MarkedItem = StandInData.show(slug)!!.run {
        MarkedItem(imdb, title, pageUrl, posterUrl, year.toString(), state, producer, rating, tvdb, Date(added))
    }

    fun dialog(): MaterialDialog = ShadowDialog.getLatestDialog() as MaterialDialog

    /**
     * False when there is no latest dialog, when it is not a MaterialDialog, or when it is
     * dismissed, so it can be polled before any dialog exists.
     */
    fun dialogShown() = (ShadowDialog.getLatestDialog() as? MaterialDialog)?.isShowing == true

    fun MaterialDialog.items(): List<String> = texts(getRecyclerView())

    /** Ticks list item [index] of the open single-choice dialog and confirms. */
    fun MaterialDialog.choose(index: Int) {
        val list = getRecyclerView()
        // Rows are bound only after layout, so the holder at [index] may not exist yet.
        waitUntil("the dialog's list") { list.findViewHolderForAdapterPosition(index) != null }
        list.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
        getActionButton(WhichButton.POSITIVE).performClick()
    }

    /** Opens the Favourite tab, then the section of [state], and waits for its list. */
    fun MainActivity.openSection(state: MarkState) {
        mainView.bottomNavigation.selectedItemId = R.id.navigation_favourite
        // Maps each MarkState to its section button on the Favourite tab; the !! throws for a
        // state that is not in the map.
        val id = mapOf(FAVOURITE to R.id.favourite_favourite, WATCHING to R.id.favourite_watching,
            TOBEWATCHED to R.id.favourite_will_watch, WATCHED to R.id.favourite_watched)[state]!!
        waitUntil("the favourite tab") { findViewById<View>(id)?.isShown == true }
        findViewById<View>(id).performClick()
        // Both conditions are needed, because the destination changes before the section's list or
        // empty message is bound.
        waitUntil("the section") { destination() == R.id.navigation_favourite_details && sectionShown() }
    }

    /** The section's list has arrived: either its shows or the empty message. */
    fun MainActivity.sectionShown() = findViewById<View>(R.id.favourite_details_empty)?.isShown == true ||
        ((findViewById<RecyclerView>(R.id.favourite_details_item_list)?.adapter?.itemCount ?: 0) > 0)

    val MainActivity.list get() = findViewById<RecyclerView>(R.id.favourite_details_item_list)
    /**
     * Titles in the adapter's current order, which is the sort order shown on screen.
     */
    val MainActivity.shown get() = (list.adapter as BrowseAdapter).items.map { it.title }
    val MainActivity.sortSpinner get() = findViewById<Spinner>(R.id.favourite_details_spinner_sortby)
    val MainActivity.sortButton get() = findViewById<ImageView>(R.id.favourite_details_button_sortby)

    /**
     * Waits until the list has bound a holder at [position], then returns its row view for clicks
     * and lookups.
     */
    fun MainActivity.tile(position: Int): View {
        waitUntil("tile $position") { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }
}
