/*
 * Checks model and helper rules directly, without navigating. Covered are how ShowItemDetails
 * merges the site's episode magnets with torrent API results, how EztvTorrentModel derives season,
 * episode and date, and how DownloadFiles.unzip extracts archives. Also covered are how subtitle
 * search JSON maps through Gson and how TorrentAdapter orders and rebinds rows. Only the unzip
 * test touches the file system, in the app's cache folder.
 */
package com.renvovan.tvmagnet.details

import android.widget.FrameLayout
import app.browse2.TorrentAdapter
import app.dialogs.DownloadFiles
import app.dialogs.PreferencesHandler
import app.dialogs.SubtitleService
import com.google.gson.Gson
import com.renvovan.tvmagnet.AppTest
import com.renvovan.tvmagnet.models.DB
import com.renvovan.tvmagnet.models.Episode
import com.renvovan.tvmagnet.models.EztvModel
import com.renvovan.tvmagnet.models.EztvTorrentModel
import com.renvovan.tvmagnet.models.Season
import com.renvovan.tvmagnet.models.ShowItemDetails
import com.renvovan.tvmagnet.models.SubtitleModel
import com.renvovan.tvmagnet.models.TorrentSchema
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.util.Date
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** The rules show and episode details rest on. */
class DetailsRulesTest : AppTest() {

    private fun torrent(season: String = "", episode: String = "", filename: String = "", title: String = "", size: String = "") =
        EztvTorrentModel(TorrentSchema(season = season, episode = episode, filename = filename, title = title, size_bytes = size))

    @Test
    fun siteMagnetsAndApiTorrentsMergeBySeasonAndEpisode() {
        val details = ShowItemDetails("Show", "url", emptyList(), "2015", "", "", "", "", DB("tt1", ""), DB("1", ""), 2,
            listOf(Season(1, listOf(Episode("Pilot", 1, "", "m480", "m720"))), Season(2, listOf(Episode("Two", 1, "", null, "m720")))),
            emptyList())
        details.addTorrents(EztvModel("1", listOf(torrent("1", "1", title = "api S1E1"), torrent("3", "2", title = "api S3E2"))))
        val torrents = details.allTorrents.torrents
        assertTrue(details.hasEztvData)
        // Keys come out in ascending order, and season 3 exists only because the API torrent for
        // S3E2 adds it.
        assertEquals(listOf(1, 2, 3), torrents.keys.toList())
        // For S1E1 the API torrent comes first, then the site's two magnets as rows titled from
        // season, episode and quality.
        assertEquals(listOf("api S1E1", "S1E1 480p", "S1E1 720p"), torrents[1]!![1]!!.map { it.title })
        // A null magnet produces no row, so S2E1 gets only its 720p.
        assertEquals(listOf("S2E1 720p"), torrents[2]!![1]!!.map { it.title })
        assertEquals(listOf("api S3E2"), torrents[3]!![2]!!.map { it.title })
    }

    @Test
    fun seasonAndEpisodeFallBackToTheSxxEyyMarker() {
        fun numbers(t: EztvTorrentModel) = t.season to t.episode
        // An empty season and an episode of 0 count as missing, so both come from the S02E05
        // marker in the filename: 2 and 5.
        assertEquals(2 to 5, numbers(torrent("", "0", filename = "Show.S02E05.720p.mkv")))
        // A season that is not a number also falls back, here to the title, and the lower-case
        // marker is read too.
        assertEquals(3 to 14, numbers(torrent("x", "", title = "Show s03e14 1080p")))
        // Valid fields win: the S09E09 marker is ignored when season 1 and episode 2 are given.
        assertEquals(1 to 2, numbers(torrent("1", "2", filename = "Show.S09E09.mkv")))
        // With no usable field and no marker, both numbers are -1.
        assertEquals(-1 to -1, numbers(torrent("", "", filename = "Show.720p.mkv")))
        // The unix date is in seconds; multiplied by 1000 it gives the Date's milliseconds.
        assertEquals(Date(1_500_000_000_000L), EztvTorrentModel(TorrentSchema(date_released_unix = 1_500_000_000L)).dateRelease)
    }

    @Test
    fun unzipRefusesEntriesOutsideTheTargetFolder() {
        val dir = File(RuntimeEnvironment.getApplication().cacheDir, "subs").apply { mkdirs() }
        // Each entry's content is its own name, so reading a file back shows which entry wrote it.
        fun zip(name: String, vararg entries: String) = File(dir, name).apply {
            ZipOutputStream(outputStream()).use { zip -> entries.forEach { zip.putNextEntry(ZipEntry(it)); zip.write(it.toByteArray()) } }
        }.path
        val files = DownloadFiles(PreferencesHandler(RuntimeEnvironment.getApplication()))

        // unzip writes the entries beside the archive and deletes the archive once it succeeds.
        val good = files.unzip(zip("good.zip", "a.srt", "b.srt"))
        assertEquals(listOf("a.srt", "b.srt"), good.data.map { it.name })
        assertEquals("b.srt", File(dir, "b.srt").readText())
        assertFalse(File(dir, "good.zip").exists())
        // A directory entry yields no listed file, but the nested path is still created for c.srt.
        assertEquals(listOf("c.srt"), files.unzip(zip("nested.zip", "dir/", "dir/sub/c.srt")).data.map { it.name })
        assertEquals("dir/sub/c.srt", File(dir, "dir/sub/c.srt").readText())

        // An entry that climbs out of the folder fails the whole unzip, writes nothing outside the
        // folder and leaves the archive in place.
        assertFalse(files.unzip(zip("evil.zip", "../evil.srt")).success)
        assertFalse(File(dir.parentFile, "evil.srt").exists())
        assertTrue(File(dir, "evil.zip").exists())
    }

    @Test
    fun subtitleSearchJsonMapsToSubtitleModels() {
        val json = """[{"SubFileName":"a.srt","SubLanguageID":"eng","SubRating":"8.1","SubSumVotes":"12",
            "SubDownloadLink":"https://dl/a.gz","ZipDownloadLink":"https://dl/a.zip","MovieReleaseName":"Show.S01E01"}]"""
        // SubtitleListType supplies the generic List type that Gson needs to build SubtitleModel
        // elements instead of plain maps.
        val subtitles = Gson().fromJson<List<SubtitleModel>>(json, SubtitleService.SubtitleListType().type)
        assertEquals(listOf(SubtitleModel("a.srt", "8.1", "12", "https://dl/a.gz", "https://dl/a.zip", "Show.S01E01")), subtitles)
    }

    @Test
    fun torrentsAreListedBySizeSmallestFirst() {
        val adapter = TorrentAdapter()
        // Sizes are compared as numbers, not as text, so 1200 follows 300, and the unparsable x
        // sorts first.
        adapter.setItems(listOf("300", "x", "1200", "20").map { torrent(title = it, size = it) })
        assertEquals(listOf("x", "20", "300", "1200"), adapter.items.map { it.title })

        // A recycled row shows the new torrent's zero counts.
        val holder = adapter.onCreateViewHolder(FrameLayout(RuntimeEnvironment.getApplication()), 0) as TorrentAdapter.TorrentViewHolder
        adapter.setItems(listOf(EztvTorrentModel(TorrentSchema(seeds = 5, peers = 2))))
        adapter.onBindViewHolder(holder, 0)
        adapter.setItems(listOf(EztvTorrentModel(TorrentSchema())))
        adapter.onBindViewHolder(holder, 0)
        assertEquals("0 0", "${holder.seeds.text} ${holder.peers.text}")
    }
}
