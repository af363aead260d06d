/*
 * Checks the rules behind the rate prompt, the purchase state and the downloads folder without any
 * UI, through the live repository and preferences handler of the Robolectric application.
 */
package com.renvovan.tvmagnet.settings

import android.os.Environment
import app.dialogs.DownloadFiles
import app.dialogs.RateService
import com.renvovan.tvmagnet.AppTest
import com.renvovan.tvmagnet.TvMagnetApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import java.io.File

/** The rules settings, purchase and subtitles rest on: rate threshold, purchase state, saved folder, unzip path check. */
class SettingsRulesTest : AppTest() {
    private val repository get() = (RuntimeEnvironment.getApplication() as TvMagnetApplication).repository
    private val preferences get() = repository.preferencesHandler

    @Test
    fun rateIsDueEveryThresholdLaunchUntilRated() {
        val rate = RateService(preferences)
        val n = RateService.LAUNCH_THRESHOLD
        // Of 0, n - 1, n, n + 1 and 2n, only n and 2n are due, so launches that are not a multiple
        // of n give no prompt.
        assertEquals(listOf(false, false, true, false, true), listOf(0, n - 1, n, n + 1, 2 * n).map { rate.isDue(it) })
        // The two flags of default gate the count: (true, false) makes even n not due, and (false,
        // true) afterwards makes 2n due again.
        rate.default(true, false)
        assertFalse(rate.isDue(n))
        rate.default(false, true)
        assertTrue(rate.isDue(2 * n))
    }

    @Test
    fun purchaseStateOfRemoveAdsSetsAdsAllPermanent() {
        // Buying ads_all_permanent sets both the live value and the stored preference to false,
        // and un-buying it sets them back to true.
        repository.markItemPurchased("ads_all_permanent")
        assertEquals(false, repository.adsAllPermanent.value)
        assertFalse(preferences.adsAllPermanent)
        repository.markItemNotPurchased("ads_all_permanent")
        assertEquals(true, repository.adsAllPermanent.value)
        assertTrue(preferences.adsAllPermanent)
        // Another item leaves adsAllPermanent as it was, while purchaseStates keeps each item's
        // last state.
        repository.markItemPurchased("other_item")
        assertEquals(true, repository.adsAllPermanent.value)
        assertEquals(mapOf("ads_all_permanent" to false, "other_item" to true), repository.purchaseStates.value)
    }

    @Test
    fun savedFolderIsUsedOnlyWhenItExistsAndIsADirectory() {
        val files = DownloadFiles(preferences)
        val default = files.getDownloadPath()
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).path, default)
        val folder = File(Environment.getExternalStorageDirectory(), "Chosen").apply { mkdirs() }
        fun saved(file: File): String {
            // commit writes synchronously, so getDownloadPath sees the new value on the next line.
            preferences.editor.putString("DOWNLOADS_DIRECTORY", file.path).commit()
            return files.getDownloadPath()
        }
        assertEquals(folder.path, saved(folder))
        // A saved path naming a plain file or a missing folder falls back to the public Downloads
        // folder.
        assertEquals(default, saved(File(folder, "plain.txt").apply { writeText("x") }))
        assertEquals(default, saved(File(folder, "missing")))
    }
}
