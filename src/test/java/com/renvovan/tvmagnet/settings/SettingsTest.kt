/*
 * Exercises settings features through a launched MainActivity under Robolectric, as a user would:
 * clicking buttons, pressing MaterialDialog action buttons and reading the texts on screen. The
 * helpers always act on the dialog ShadowDialog recorded last, so each step must come after its
 * dialog has opened. Work posted to the main looper is run by idling the looper, or polled for
 * with waitUntil, before views are checked.
 */
package com.renvovan.tvmagnet.settings

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import app.dialogs.CrashHandler
import app.dialogs.RateService
import app.ui.main.RatePromptRunnable
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.android.billingclient.api.SkuDetails
import com.renvovan.tvmagnet.AppTest
import com.renvovan.tvmagnet.R
import com.renvovan.tvmagnet.TvMagnetApplication
import com.renvovan.tvmagnet.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.StandInData
import java.io.File

/** Settings, run as users run them: update check, remove ads, rate prompt, crash handler. */
class SettingsTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication() as TvMagnetApplication

    /**
     * Returns only once the choose-folder button is actually shown, so callers can find and click
     * settings views right away.
     */
    private fun openSettings(): MainActivity = launch().also { activity ->
        activity.mainView.bottomNavigation.selectedItemId = R.id.navigation_settings
        waitUntil("settings") { activity.findViewById<View>(R.id.settings_choose_download_folder)?.isShown == true }
    }

    private fun dialog() = ShadowDialog.getLatestDialog() as MaterialDialog

    /**
     * Gives false instead of failing when there is no latest dialog, it is not a MaterialDialog or
     * it has closed, so waitUntil can poll it.
     */
    private fun dialogShows(prefix: String) =
        (ShadowDialog.getLatestDialog() as? MaterialDialog)?.takeIf { it.isShowing }
            ?.let { texts(it.window!!.decorView) }.orEmpty().any { it.startsWith(prefix) }

    private fun click(button: WhichButton) = dialog().getActionButton(button).performClick()

    /**
     * Depth-first search for the first TextView whose whole text equals text; null when nothing
     * under this view matches.
     */
    private fun View.find(text: String): View? = when {
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).find(text) }
        else -> null
    }

    /** Asks for the storage permission through the question dialog and answers with [result]. */
    private fun chooseFolderAnswering(activity: MainActivity, result: Int) {
        // The settings button first opens a question dialog, and its positive button makes the
        // activity request the permission checked below.
        activity.findViewById<Button>(R.id.settings_choose_download_folder).performClick()
        click(WhichButton.POSITIVE)
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), request.requestedPermissions.toList())
        // The grant is recorded in the shadow application before the answer is delivered, so
        // checks made while handling it agree; a denial grants nothing.
        if (result == PackageManager.PERMISSION_GRANTED) shadowOf(app).grantPermissions(*request.requestedPermissions)
        // Robolectric records the request but does not answer it, so the test delivers the result
        // with the recorded request code.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(result))
    }

    @Test
    fun chosenDownloadsFolderIsShownSavedAndReceivesTorrents() {
        val activity = openSettings()
        val folderText = activity.findViewById<TextView>(R.id.settings_downloads_dir)
        assertEquals(Environment.DIRECTORY_DOWNLOADS, folderText.text.toString())

        val chosen = File(Environment.getExternalStorageDirectory(), "Torrents").apply { mkdirs() }
        chooseFolderAnswering(activity, PackageManager.PERMISSION_GRANTED)
        val picker = dialog()
        waitUntil("the folder list") { picker.window!!.decorView.find(chosen.name) != null }
        (picker.window!!.decorView.find(chosen.name)!!.parent as View).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        picker.getActionButton(WhichButton.POSITIVE).performClick()
        waitUntil("the chosen folder shown") { folderText.text.toString() == chosen.name }
        assertEquals(chosen.path, app.repository.preferencesHandler.preferences.getString("DOWNLOADS_DIRECTORY", null))

        val release = "${StandInData.shows.first().release}.S01E01.720p"
        // A URL under StandInData.TORRENT_API's /ez/ path, which is answered with a small .torrent
        // file named after the release.
        activity.onTorrentClicked("${StandInData.TORRENT_API}/ez/$release.torrent")
        waitUntil("the torrent in the chosen folder") {
            // Done only when a non-empty file with the release prefix exists and the progress
            // dialog is gone, so the download has fully finished.
            chosen.listFiles()!!.any { it.name.startsWith(release) && it.length() > 0 } && activity.dialogService.progressDialog == null
        }
    }

    @Test
    fun refusedStoragePermissionShowsTheErrorDialog() {
        val activity = openSettings()
        activity.findViewById<Button>(R.id.settings_choose_download_folder).performClick()
        // Refusing in the question dialog already shows the permission error, whose negative
        // button then closes it.
        click(WhichButton.NEGATIVE)
        assertTrue(dialogShows("Couldn't get permission"))
        click(WhichButton.NEGATIVE)

        chooseFolderAnswering(activity, PackageManager.PERMISSION_DENIED)
        assertTrue(dialogShows("Couldn't get permission"))
    }

    @Test
    fun checkForUpdateReportsThatItCouldNotCheck() {
        val activity = openSettings()
        val check = activity.findViewById<Button>(R.id.settings_check_update)
        check.performClick()
        waitUntil("the error dialog") { dialogShows("Failed to check for updates") }
        // The failed check reports no update, and the button follows what the check reports.
        waitUntil("the button hidden") { check.visibility == View.GONE }
        // onUpdateAvailable is called directly; idling the main looper runs any work it posted
        // before the visibility check.
        activity.onUpdateAvailable(true)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(check.isShown)
    }

    @Test
    fun removeAdsStaysUnpaidUntilAPurchaseIsRecorded() {
        val activity = openSettings()
        val removeAds = activity.findViewById<Button>(R.id.settings_remove_ads)
        removeAds.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Clicking while no SKU details are known records ads_all_permanent as not purchased, so
        // adsAllPermanent stays true and the button stays shown.
        assertEquals(mapOf("ads_all_permanent" to false), app.repository.purchaseStates.value)
        assertEquals(true, app.repository.adsAllPermanent.value)
        assertTrue(removeAds.isShown)

        app.repository.detailsState.value =
            setOf(SkuDetails("""{"productId":"ads_all_permanent","type":"inapp","price":"€1.99"}"""))
        activity.onPurchaseStateChanged("ads_all_permanent", true)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Remove ads for €1.99 only!", removeAds.text.toString())
        assertFalse(removeAds.isShown)
        assertEquals(false, app.repository.adsAllPermanent.value)
    }

    @Test
    fun ratePromptComesAtTheNamedLaunchAndLeadsToTheStore() {
        // The launch counts one more: starting at LAUNCH_THRESHOLD - 1 it lands on the threshold,
        // where a prompt is due.
        app.repository.toRate.value = RateService.LAUNCH_THRESHOLD - 1
        val activity = launch()
        assertEquals(RateService.LAUNCH_THRESHOLD, app.repository.preferencesHandler.toRate)
        val store = "market://details?id=${activity.packageName}"

        // Yes to enjoying leads to the store question; yes there opens the store's details page
        // for this package.
        waitUntil("the rate prompt") { dialogShows("Are you enjoying using our app?") }
        click(WhichButton.POSITIVE)
        assertTrue(dialogShows("Would you like to rate it on the play store?"))
        click(WhichButton.POSITIVE)
        assertEquals(store, shadowOf(activity).nextStartedActivity.dataString)

        // Running the prompt again takes the other branch: no leads to an apology dialog whose
        // positive button also opens the store.
        RatePromptRunnable(activity).run()
        click(WhichButton.NEGATIVE)
        assertTrue(dialogShows("Oh, sorry to hear that."))
        click(WhichButton.POSITIVE)
        assertEquals(store, shadowOf(activity).nextStartedActivity.dataString)

        RatePromptRunnable(activity).run()
        // Cancelling marks the prompt as not rated and to ask later; each getBoolean default is
        // the opposite value, so a key never saved fails.
        dialog().cancel()
        shadowOf(Looper.getMainLooper()).idle()
        val preferences = app.repository.preferencesHandler.preferences
        assertFalse(preferences.getBoolean("RATED", true))
        assertTrue(preferences.getBoolean("ASK_LATER", false))
    }

    @Test
    fun crashHandlerRestartsTheActivityAndPassesTheCrashOn() {
        val before = Thread.getDefaultUncaughtExceptionHandler()
        val passedOn = mutableListOf<Throwable>()
        // Installed before launch, so the CrashHandler that launch installs can pass crashes on to
        // this recorder.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> passedOn += e }
        try {
            val activity = launch()
            val handler = Thread.getDefaultUncaughtExceptionHandler()
            assertTrue(handler is CrashHandler)
            val crash = IllegalStateException("crash")
            handler!!.uncaughtException(Thread.currentThread(), crash)
            val restart = shadowOf(activity).nextStartedActivity
            assertEquals(MainActivity::class.java.name, restart.component!!.className)
            val flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            assertEquals(flags, restart.flags and flags)
            assertEquals(listOf<Throwable>(crash), passedOn)
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before)
        }
    }
}
