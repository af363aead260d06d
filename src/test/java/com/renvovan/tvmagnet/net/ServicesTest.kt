/*
 * Calls HttpFetcher, EttvScraper and EztvClient directly on pages and answers computed from
 * StandInData, and judges each call by its result's success, data and error rather than by thrown
 * exceptions. Listings are walked by feeding a page's nextPageUrl back into fetchShowsPage. The
 * offline test clears the server flag in finally, so a failing assertion cannot leave later tests
 * without a reachable server.
 */
package com.renvovan.tvmagnet.net

import app.dialogs.EttvScraper
import app.dialogs.EztvClient
import app.dialogs.HttpFetcher
import com.renvovan.tvmagnet.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.StandInData
import java.io.File
import java.io.IOException
import java.nio.file.Files

/**
 * HttpFetcher, EttvScraper and EztvClient against the stand-in: paging rules and the error paths
 * (unreachable site, a page without a next link, pages that do not parse, HTTP errors).
 */
class ServicesTest : AppTest() {
    private val fetcher = HttpFetcher()
    private val scraper = EttvScraper(fetcher)
    private val site = StandInData.SITE

    @Test
    fun listingPagesLinkToTheNextUntilTheLast() {
        val first = scraper.fetchShowsPage("$site/browse-tv-shows/", 1)
        assertEquals(StandInData.shows.take(StandInData.PAGE_SIZE).map { it.pageUrl }, first.data.items.map { it.url })
        assertEquals("$site/browse-tv-shows/page/2/", first.data.nextPageUrl)
        val last = scraper.fetchShowsPage(first.data.nextPageUrl!!, 2)
        // With eight shows and four per page, page 2 holds the last four; 2 * 4 is not below 8, so
        // no next link is written and nextPageUrl is null.
        assertEquals(StandInData.shows.drop(StandInData.PAGE_SIZE).map { it.name }, last.data.items.map { it.title })
        assertNull(last.data.nextPageUrl)

        // A search of one category keeps the category and lists only its matches, here on one page.
        val category = StandInData.categories[0].second
        // The category is picked from fetchCategories by its slug appearing in the URL; of the
        // three drama shows only The Quiet Coast contains "the q", case ignored, so one page holds
        // the whole result.
        val url = scraper.buildSearchUrl("the q", scraper.fetchCategories().data.first { it.url.contains(category) })
        val found = scraper.fetchShowsPage(url, 1)
        assertEquals(listOf(StandInData.show("the-quiet-coast")!!.name), found.data.items.map { it.title })
        assertNull(found.data.nextPageUrl)
    }

    @Test
    fun unreachableSiteGivesErrorResults() {
        server.offline = true
        try {
            assertTrue(fetcher.fetch("$site/").error is IOException)
            assertFalse(scraper.fetchHomePage().success)
            assertFalse(scraper.fetchShowsPage("$site/browse-tv-shows/", 1).success)
            assertFalse(EztvClient(fetcher).fetchTorrents(StandInData.shows[0].imdb).success)
        } finally {
            server.offline = false
        }
    }

    @Test
    fun unparsablePagesAndHttpErrorsGiveErrorResults() {
        val maintenance = "<html><body><h1>Down for maintenance</h1></body></html>"
        assertFalse(scraper.parseShowsPage(maintenance, 1).success)
        assertFalse(scraper.parseHomePage(maintenance).success)
        assertFalse(scraper.parseCategories(maintenance).success)
        // A listing whose item title is too short to hold a year fails as a whole.
        assertFalse(scraper.parseShowsPage(fetcher.fetch("$site/browse-tv-shows/").data.replace("Harbor Lights 2015", "HL"), 1).success)

        val missing = fetcher.fetch("$site/tv-show/no-such-show/")
        assertTrue(missing.error.message!!.contains("404"))
        assertFalse(scraper.fetchShowsPage("$site/no-such-listing/", 1).success)
    }

    @Test
    fun eztvClientPagesPastThePageLimit() {
        // Iron Meadow has 2 + 4 = 6 episodes, hence 12 torrents in two qualities, more than
        // TORRENT_PAGE_MAX = 10, so the count reaches 12 only if fetchTorrents goes on to a second
        // page.
        val show = StandInData.shows.maxByOrNull { s -> s.seasons.sumOf { it.episodes.size } }!!
        val result = EztvClient(fetcher).fetchTorrents(show.imdb)
        assertTrue(result.success)
        val torrents = result.data.torrents
        val count = torrents.values.sumOf { season -> season.values.sumOf { it.size } }
        assertTrue(count > StandInData.TORRENT_PAGE_MAX)
        assertEquals(2 * show.seasons.sumOf { it.episodes.size }, count)
        // Torrents are grouped by season and then by episode, and the key order must follow the
        // show's numbering for the lists to be equal.
        assertEquals(show.seasons.associate { s -> s.number to s.episodes.map { it.number } },
            torrents.mapValues { it.value.keys.toList() })
        // An IMDb id that matches no show gets an answer without a torrents key, which comes back
        // as an empty map.
        assertEquals(0, EztvClient(fetcher).fetchTorrents("tt0000000").data.torrents.size)
    }

    @Test
    fun downloadWritesTheFileAndReportsProgress() {
        val dir = Files.createTempDirectory("download").toFile()
        var last = 0L to 0L
        val result = fetcher.download("${StandInData.TORRENT_API}/ez/Some.Show.S01E01.torrent", dir.path, "a.torrent") { done, total ->
            last = done to total
        }
        assertTrue(result.success)
        val file = File(dir, "a.torrent")
        // The last progress call carries done and total both equal to the written length, since
        // every answer states its Content-Length.
        assertEquals(file.length() to file.length(), last)
        assertTrue(file.readText().startsWith("d8:announce"))
        // A missing path is answered with 404, and download reports it as a failed result.
        assertFalse(fetcher.download("$site/no-such-file", dir.path, "b").success)
        dir.deleteRecursively()
    }
}
