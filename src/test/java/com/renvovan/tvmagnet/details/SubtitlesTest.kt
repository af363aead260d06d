/*
 * Drives the episode subtitle controls on the details screen from start to finish: the language
 * spinner, the search button, the single-choice list of found subtitles, the storage-permission
 * prompt and the download, which ends in a toast. The private helpers wrap the two steps every
 * test repeats: picking a language and pressing search, then ticking a choice and confirming it.
 * Each test grants or withholds WRITE_EXTERNAL_STORAGE before launch, because the download takes a
 * different route depending on it. server.offline is switched on partway through to make either
 * the search or the download fail while its progress dialog is open.
 */
package com.renvovan.tvmagnet.details

import android.Manifest
import android.os.Environment
import android.widget.Spinner
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.list.checkItem
import com.renvovan.tvmagnet.R
import com.renvovan.tvmagnet.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Subtitles (language spinner, search, choice, permission, zip download unzipped into the downloads folder). */
class SubtitlesTest : DetailsTest() {
    /**
     * A getter, so each access asks Environment afresh for the public downloads folder.
     */
    private val downloads get() = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)

    /**
     * Selects [language] by matching the spinner's displayed item text, or keeps the current
     * selection when it is null. first throws if no item equals the text. It then clicks search
     * and returns the latest dialog, which the tests treat as the search progress.
     */
    private fun MainActivity.search(language: String? = null): MaterialDialog {
        val spinner = findViewById<Spinner>(R.id.episode_subtitle_languages)
        if (language != null) spinner.setSelection((0 until spinner.count).first { spinner.getItemAtPosition(it) == language })
        findViewById<android.view.View>(R.id.episode_subtitle_search).performClick()
        return dialog()
    }

    /**
     * checkItem ticks the row in the single-choice list and the positive button then confirms it,
     * so the tick must come first.
     */
    private fun MaterialDialog.choose(index: Int) {
        checkItem(index)
        press(WhichButton.POSITIVE)
    }

    @Test
    @Config(qualifiers = "de")
    fun deviceLanguageIsPreselectedAndTheChosenSubtitleIsUnzippedIntoDownloads() {
        // Granted before launch, so confirming a subtitle goes straight to the download, with no
        // rationale dialog.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val activity = launch()
        val show = activity.openEpisode()
        // The "de" qualifier makes the device locale German, and the spinner opens on the matching
        // language name.
        assertEquals("German", activity.findViewById<Spinner>(R.id.episode_subtitle_languages).selectedItem)
        val searching = activity.search()
        val release = "${show.release}.S01E01"
        val choices = waitDialog("Choose a subtitle")
        assertFalse(searching.isShowing)
        // Each row starts with a file name followed by a newline, so matching the prefix with "\n"
        // rules out names that merely begin the same way.
        assertTrue(choices.texts().any { it.startsWith("$release.HDTV.ger.srt\n") } && choices.texts().any { it.startsWith("$release.WEB.ger.srt\n") })
        choices.choose(1)
        val srt = File(downloads, "$release.ger.1.srt")
        waitUntil("the subtitle") { srt.exists() && ShadowToast.getTextOfLatestToast() == "1 files downloaded to ${downloads.name}" }
        // The unpacked text must contain the episode's name, which ties the file to this episode.
        // The next line then checks that the zip it came in was not left in downloads.
        assertTrue(srt.readText().contains(show.seasons[0].episodes[0].name))
        assertFalse(File(downloads, "$release.WEB.zip").exists())
    }

    @Test
    fun noneFoundForAnotherLanguageAndStoragePermissionAskedBeforeDownload() {
        val activity = launch()
        activity.openEpisode()
        // Without a locale qualifier the device language is English, and that is what the spinner
        // preselects.
        assertEquals("English", activity.findViewById<Spinner>(R.id.episode_subtitle_languages).selectedItem)
        activity.search("French")
        waitDialog("No subtitles found for the selected language")

        activity.search("English")
        waitDialog("Choose a subtitle").choose(0)
        // With the permission not yet granted, confirming a subtitle first shows this rationale
        // dialog, and its positive button starts the system request checked next.
        waitDialog("We need a permission to access storage").press(WhichButton.POSITIVE)
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), request.requestedPermissions.toList())
        shadowOf(activity.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The test grants the permission on the shadow application and then delivers the result by
        // hand. The value 0 is PackageManager.PERMISSION_GRANTED, and receiving it lets the chosen
        // download proceed.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(0))
        waitUntil("the subtitle") { ShadowToast.getTextOfLatestToast() == "1 files downloaded to ${downloads.name}" }
    }

    @Test
    fun failedSearchOrDownloadShowsAnErrorAndClosesTheProgress() {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val activity = launch()
        activity.openEpisode()
        // Offline before the search, so the request fails and the search progress must close as
        // the error appears.
        server.offline = true
        val searching = activity.search()
        waitDialog("Error loading subtitles")
        assertFalse(searching.isShowing)

        server.offline = false
        activity.search()
        val choices = waitDialog("Choose a subtitle")
        // Offline again only after the list has arrived, so the search succeeds and only the
        // download fails.
        server.offline = true
        choices.choose(0)
        // Read right after confirming, while the download progress dialog is still the latest one.
        val downloading = dialog()
        assertTrue(downloading.texts().any { "Downloading" in it })
        waitDialog("Error downloading subtitles")
        assertFalse(downloading.isShowing)
    }
}
