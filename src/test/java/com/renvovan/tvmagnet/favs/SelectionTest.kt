/*
 * Covers multi-selection in a Favourite section. A long press enters selection and shows the move
 * item, further clicks toggle tiles, and back leaves selection while staying on the screen. Move
 * offers the other sections and relocates the selected rows, and delete removes only the selected
 * rows. Delete with nothing selected asks for confirmation, then empties the whole section while
 * other sections keep their rows.
 */
package com.renvovan.tvmagnet.favs

import android.view.View
import com.renvovan.tvmagnet.R
import com.renvovan.tvmagnet.models.entities.MarkState.*
import com.renvovan.tvmagnet.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton

/** Long-press selection in a section; move it, delete it, or empty the section. */
class SelectionTest : FavsTest() {
    /**
     * A tile counts as selected while its highlight view is shown.
     */
    private fun MainActivity.selected(position: Int) = tile(position).findViewById<View>(R.id.item_highlight).isShown
    private val MainActivity.moveShown get() = mainView.moveItem!!.isVisible

    @Test
    fun longPressSelectsThenMoveDeleteAndEmpty() {
        bg { listOf("harbor-lights", "iron-meadow", "signal-lost", "orbit-seven").forEach { dao.insert(item(it, WATCHING)) } }
        val activity = launch()
        activity.openSection(WATCHING)
        // Title order from Z to A, the section's opening sort.
        assertEquals(listOf("Signal Lost", "Orbit Seven", "Iron Meadow", "Harbor Lights"), activity.shown)
        assertTrue(activity.mainView.deleteItem!!.isVisible)
        // Before any selection, delete is visible and move is not.
        assertFalse(activity.moveShown)

        // A long press starts selection with that show; clicks toggle; back leaves selection.
        activity.tile(0).performLongClick()
        waitUntil("the move item") { activity.moveShown && activity.selected(0) }
        activity.tile(1).performClick()
        waitUntil("second selected") { activity.selected(1) }
        activity.tile(1).performClick()
        waitUntil("second deselected") { !activity.selected(1) }
        activity.onBackPressed()
        waitUntil("selection left") { !activity.moveShown && !activity.selected(0) }
        assertEquals(R.id.navigation_favourite_details, activity.destination())

        // Move offers the three other sections.
        activity.tile(0).performLongClick()
        activity.tile(1).performClick()
        waitUntil("two selected") { activity.selected(0) && activity.selected(1) }
        activity.onOptionsItemSelected(activity.mainView.moveItem!!)
        // Also waits for the list rows, since the dialog can be showing before its items are
        // bound.
        waitUntil("the move dialog") { dialogShown() && dialog().items().isNotEmpty() }
        // The current section, WATCHING, is left out, and the other three keep their array order.
        assertEquals(listOf(FAVOURITE, TOBEWATCHED, WATCHED).map { activity.getString(it.labelRes) }, dialog().items())
        // Index 2 is WATCHED; the two selected tiles, Signal Lost and Orbit Seven, move there.
        dialog().choose(2)
        waitUntil("the moved shows gone") { activity.shown == listOf("Iron Meadow", "Harbor Lights") }
        assertEquals(listOf("Orbit Seven", "Signal Lost"), titles(WATCHED))
        assertFalse(activity.moveShown)

        // Delete removes the selection.
        activity.tile(0).performLongClick()
        activity.onOptionsItemSelected(activity.mainView.deleteItem!!)
        waitUntil("the deleted show gone") { activity.shown == listOf("Harbor Lights") }
        assertEquals(listOf("Harbor Lights"), titles(WATCHING))

        // Delete with nothing selected asks, then empties the section.
        activity.onOptionsItemSelected(activity.mainView.deleteItem!!)
        waitUntil("the confirmation") { dialogShown() }
        dialog().getActionButton(WhichButton.POSITIVE).performClick()
        waitUntil("the empty message") { activity.findViewById<View>(R.id.favourite_details_empty).isShown }
        assertEquals(emptyList<String>(), titles(WATCHING))
        assertEquals(listOf("Orbit Seven", "Signal Lost"), titles(WATCHED))
    }
}
