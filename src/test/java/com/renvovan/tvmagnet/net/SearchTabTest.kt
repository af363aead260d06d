/*
 * Launches the app, switches the bottom navigation to the search tab, then polls until that
 * destination is current and its placeholder text is among the shown texts.
 */
package com.renvovan.tvmagnet.net

import com.renvovan.tvmagnet.AppTest
import com.renvovan.tvmagnet.R
import org.junit.Test

/** Search tab: its placeholder text shows. */
class SearchTabTest : AppTest() {
    @Test
    fun showsItsPlaceholder() {
        val activity = launch()
        activity.mainView.bottomNavigation.selectedItemId = R.id.navigation_search
        waitUntil("the placeholder") {
            activity.destination() == R.id.navigation_search && "This is notifications Fragment" in activity.texts()
        }
    }
}
