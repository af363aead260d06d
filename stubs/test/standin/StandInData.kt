/*
 * Stand-in data for the local stand-in server (StandInServer): a small set of made-up TV shows from
 * which the listing site's pages, the torrent API's JSON and the subtitle API's answers are
 * computed. Written from the app's callers; it is not the real services' data.
 */
package standin

import java.security.MessageDigest

class Episode(val number: Int, val name: String) {
    val description get() = "Episode $number, \"$name\"."
}

class Season(val number: Int, val episodes: List<Episode>)

class Show(
    val slug: String,
    val title: String,
    val year: Int,
    val category: String,
    val genres: List<String>,
    val producer: String,
    val rating: String,
    val imdb: String,
    val tvdb: String,
    val plot: String,
    val seasons: List<Season>,
    val subtitleLanguages: List<String>
) {
    val name get() = "$title $year"
    val pageUrl get() = "${StandInData.SITE}/tv-show/$slug/"
    val posterUrl get() = "${StandInData.SITE}/posters/$slug.png"
    val imdbDigits get() = imdb.removePrefix("tt")
    val release get() = title.replace(' ', '.')

    fun magnet(season: Int, episode: Int, quality: String) =
        "magnet:?xt=urn:btih:${StandInData.hash("$slug-$season-$episode-$quality")}&dn=$release.S${two(season)}E${two(episode)}.$quality"

    fun seasonMagnet(season: Int, quality: String) =
        "magnet:?xt=urn:btih:${StandInData.hash("$slug-$season-$quality")}&dn=$release.S${two(season)}.$quality"
}

fun two(n: Int) = n.toString().padStart(2, '0')

object StandInData {
    const val SITE = "http://ettvtorrents.com"
    const val TORRENT_API = "https://eztv.re"
    const val SUBTITLE_DOWNLOADS = "https://dl.opensubtitles.org"
    /** Listing pages hold this many shows; the torrent API answers at most TORRENT_PAGE_MAX per page. */
    const val PAGE_SIZE = 4
    // Smaller than the real torrent API's page limit, so a show with more than five episodes, two
    // torrents each, already needs two pages; Iron Meadow's six episodes give 12.
    const val TORRENT_PAGE_MAX = 10

    val categories = listOf("Drama" to "drama", "Comedy" to "comedy", "Sci-Fi" to "sci-fi")

    private fun seasons(vararg names: List<String>) = names.mapIndexed { s, episodes ->
        Season(s + 1, episodes.mapIndexed { e, name -> Episode(e + 1, name) })
    }

    val shows = listOf(
        Show("harbor-lights", "Harbor Lights", 2015, "drama", listOf("Drama", "Crime"), "Northwind", "8.4 / 10",
            "tt9000001", "400001", "A harbour town keeps its secrets until a storm brings them ashore.",
            seasons(listOf("Low Tide", "The Keeper", "Fog Bank"), listOf("Breakwater", "Undertow")), listOf("eng", "fre")),
        Show("the-quiet-coast", "The Quiet Coast", 2018, "drama", listOf("Drama"), "Bluefield", "7.9 / 10",
            "tt9000002", "400002", "Two sisters return to run their late father's coastal inn.",
            seasons(listOf("Arrival", "Guests", "Ledger")), listOf("eng")),
        Show("iron-meadow", "Iron Meadow", 2012, "drama", listOf("Drama", "History"), "Northwind", "8.8 / 10",
            "tt9000003", "400003", "A mining family fights for its valley in the 1920s.",
            seasons(listOf("Seam", "Collapse"), listOf("Strike", "Union", "Dawn", "Legacy")), listOf("eng", "ger")),
        Show("office-hours", "Office Hours", 2016, "comedy", listOf("Comedy"), "Brightline", "7.5 / 10",
            "tt9000004", "400004", "A university's most disorganised department tries to pass an audit.",
            seasons(listOf("Orientation", "The Memo", "Tenure")), listOf("eng", "spa")),
        Show("pancake-club", "Pancake Club", 2019, "comedy", listOf("Comedy", "Family"), "Sunny Side", "8.1 / 10",
            "tt9000005", "400005", "Neighbours meet every Sunday for breakfast and trouble.",
            seasons(listOf("Batter", "Syrup"), listOf("Flip", "Stack")), listOf("eng")),
        Show("second-helpings", "Second Helpings", 2014, "comedy", listOf("Comedy"), "Brightline", "6.9 / 10",
            "tt9000006", "400006", "A failed chef opens a diner with his ex-wife.",
            seasons(listOf("Menu", "Rush Hour", "Closing Time")), listOf("eng", "fre")),
        Show("orbit-seven", "Orbit Seven", 2017, "sci-fi", listOf("Sci-Fi", "Drama"), "Starfall", "8.6 / 10",
            "tt9000007", "400007", "The crew of a space station loses contact with Earth.",
            seasons(listOf("Launch", "Silence", "Drift"), listOf("Return", "Echo")), listOf("eng", "ger")),
        Show("signal-lost", "Signal Lost", 2020, "sci-fi", listOf("Sci-Fi"), "Starfall", "7.7 / 10",
            "tt9000008", "400008", "A radio astronomer hears a message meant for someone else.",
            seasons(listOf("Static", "Carrier", "Decode")), listOf("eng"))
    )

    // A SHA-1 of a made-up text, not of a bencoded info dictionary as in real magnet links, so
    // these hashes match no .torrent file, torrentFile's included.
    fun hash(text: String): String =
        MessageDigest.getInstance("SHA-1").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    fun show(slug: String) = shows.firstOrNull { it.slug == slug }

    fun showByImdb(digits: String) = shows.firstOrNull { it.imdbDigits == digits.removePrefix("tt") }

    /** Popular: the best rated; latest: the newest. */
    val popular get() = shows.sortedByDescending { it.rating }.take(PAGE_SIZE)
    val latest get() = shows.sortedByDescending { it.year }.take(PAGE_SIZE)
}
