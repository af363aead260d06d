/*
 * Local stand-in server for the three outside services the app calls, which cannot be reached
 * here: the listing site (http://ettvtorrents.com), the torrent API (https://eztv.re) and the
 * subtitle API (https://rest.opensubtitles.org, zip downloads from https://dl.opensubtitles.org).
 * It is an HTTP proxy on 127.0.0.1: plain requests come with absolute URLs, https ones through
 * CONNECT, answered over TLS with a self-signed certificate made by keytool. Every page and answer
 * is computed from StandInData. Written from the app's callers; not the real services.
 * Used by the start command and the tests; the app reaches it through the JVM's proxy settings.
 */
package standin

import com.google.gson.Gson
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.URI
import java.net.URLDecoder
import java.security.KeyStore
import java.security.Security
import java.util.concurrent.Executors
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import javax.imageio.ImageIO
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import org.conscrypt.OpenSSLProvider
import java.awt.image.BufferedImage

class StandInServer {
    private val server = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
    private val pool = Executors.newCachedThreadPool { Thread(it).apply { isDaemon = true } }
    /** Kept across runs, so every server of this checkout has the same certificate. */
    private val tlsDir = File("target/standin-tls").absoluteFile.apply { mkdirs() }
    private val sslContext: SSLContext
    private val gson = Gson()

    /** While true, every connection is dropped, as if the services were unreachable. */
    @Volatile
    var offline = false

    val port get() = server.localPort

    init {
        System.setProperty("java.awt.headless", "true")
        val password = "standin"
        val keyStore = File(tlsDir, "server.p12")
        val cert = File(tlsDir, "server.cer")
        if (!File(tlsDir, "trust.p12").exists()) {
            keyStore.delete()
            keytool("-genkeypair", "-keystore", keyStore.path, "-storetype", "PKCS12", "-storepass", password,
                "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=stand-in",
                "-ext", "SAN=dns:eztv.re,dns:rest.opensubtitles.org,dns:dl.opensubtitles.org,dns:ettvtorrents.com")
            keytool("-exportcert", "-keystore", keyStore.path, "-storepass", password, "-alias", "standin", "-file", cert.path)
            keytool("-importcert", "-noprompt", "-keystore", File(tlsDir, "trust.p12").path, "-storetype", "PKCS12",
                "-storepass", password, "-alias", "standin", "-file", cert.path)
        }
        val keys = KeyStore.getInstance("PKCS12").apply { keyStore.inputStream().use { load(it, password.toCharArray()) } }
        val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keys, password.toCharArray()) }
        // Robolectric puts Conscrypt first among the security providers. The JDK's own TLS (SunJSSE)
        // then cannot start at all: its first socket asks that provider for every named EC curve,
        // Conscrypt refuses the binary-field ones, and the JVM keeps SunJSSE's classes unusable from
        // then on. So the server speaks TLS through Conscrypt, as the app's OkHttp client does there.
        sslContext = SSLContext.getInstance("TLS", Security.getProvider("Conscrypt") ?: OpenSSLProvider())
            .apply { init(kmf.keyManagers, null, null) }
        Thread({ while (!server.isClosed) runCatching { val s = server.accept(); pool.execute { serve(s) } } }, "stand-in").apply {
            isDaemon = true
            start()
        }
    }

    /** Points this JVM's proxy and trust settings at the stand-in. */
    fun useAsProxy(): StandInServer {
        for (scheme in listOf("http", "https")) {
            System.setProperty("$scheme.proxyHost", "127.0.0.1")
            System.setProperty("$scheme.proxyPort", port.toString())
        }
        System.setProperty("http.nonProxyHosts", "")
        System.setProperty("javax.net.ssl.trustStore", File(tlsDir, "trust.p12").path)
        System.setProperty("javax.net.ssl.trustStorePassword", "standin")
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
        return this
    }

    fun close() = server.close()

    companion object {
        private val instance by lazy { StandInServer() }

        /**
         * One server per class loader: Robolectric gives each sandbox (SDK, graphics mode...) its
         * own, while the proxy settings are the JVM's. So each read points them at this one again,
         * and the server a test sets offline is the one the app reaches.
         */
        val shared get() = instance.useAsProxy()
    }

    private fun keytool(vararg args: String) {
        val process = ProcessBuilder(listOf(File(System.getProperty("java.home"), "bin/keytool").path) + args)
            .redirectErrorStream(true).start()
        val output = process.inputStream.readBytes().decodeToString()
        check(process.waitFor() == 0) { "keytool failed: $output" }
    }

    private fun serve(socket: Socket) {
        socket.use {
            // Offline, the connection to this proxy still opens and is then closed without a
            // reply, so clients see an early end of stream rather than the failed lookup or
            // refused connect of a host that is really unreachable.
            if (offline) return
            val (method, target) = readHead(socket.getInputStream()) ?: return
            if (method != "CONNECT") return respond(socket.getOutputStream(), URI(target))
            socket.getOutputStream().apply { write("HTTP/1.1 200 Connection established\r\n\r\n".toByteArray()); flush() }
            // Unlike a real proxy, which relays the tunnel's bytes to the named host, this one
            // ends the TLS itself with its own certificate and answers as that host.
            val tls = sslContext.socketFactory.createSocket(socket, null, socket.port, true) as SSLSocket
            tls.useClientMode = false
            tls.use {
                val (_, path) = readHead(tls.inputStream) ?: return
                respond(tls.outputStream, URI("https://" + target.substringBefore(':') + path))
            }
        }
    }

    /** Reads the request line and headers (unbuffered, so nothing past them is taken); returns the method and target. */
    private fun readHead(input: InputStream): Pair<String, String>? {
        val lines = mutableListOf<String>()
        val line = ByteArrayOutputStream()
        while (true) {
            val b = input.read()
            if (b < 0) return null
            if (b == '\n'.code) {
                val text = line.toString(Charsets.ISO_8859_1.name()).trimEnd('\r')
                line.reset()
                if (text.isEmpty()) break
                lines.add(text)
            } else line.write(b)
        }
        val parts = lines.firstOrNull()?.split(" ") ?: return null
        return parts[0] to parts[1]
    }

    private fun respond(out: OutputStream, uri: URI) {
        val (status, type, body) = try {
            route(uri) ?: Triple(404, "text/plain", "Not found: $uri".toByteArray())
        } catch (e: Exception) {
            Triple(500, "text/plain", e.toString().toByteArray())
        }
        // Every connection carries one request and is closed after it, and every status but 200
        // goes out with the reason phrase "Error" rather than its standard one, such as Not Found.
        out.write(("HTTP/1.1 $status ${if (status == 200) "OK" else "Error"}\r\nContent-Type: $type\r\n" +
                "Content-Length: ${body.size}\r\nConnection: close\r\n\r\n").toByteArray())
        out.write(body)
        out.flush()
    }

    private fun route(uri: URI): Triple<Int, String, ByteArray>? {
        val path = uri.path ?: "/"
        val query = (uri.rawQuery ?: "").split('&').filter { '=' in it }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        fun html(text: String?) = text?.let { Triple(200, "text/html; charset=utf-8", it.toByteArray()) }
        fun json(value: Any) = Triple(200, "application/json", gson.toJson(value).toByteArray())
        fun file(type: String, bytes: ByteArray?) = bytes?.let { Triple(200, type, it) }
        return when (uri.host) {
            "ettvtorrents.com" -> when {
                path == "/" || path.isEmpty() -> html(homePage())
                path.startsWith("/browse-tv-shows") -> html(listPage("/browse-tv-shows/", null, path, query["s"]))
                path.startsWith("/category/") -> path.split('/')[2].let { html(listPage("/category/$it/", it, path, query["s"])) }
                path.startsWith("/tv-show/") -> html(StandInData.show(path.split('/')[2])?.let { detailPage(it) })
                path.startsWith("/posters/") -> file("image/png", png(path))
                else -> null
            }
            "eztv.re" -> when {
                // Missing or unreadable parameters fall back to a limit of 30 and page 1;
                // torrentPage then holds the limit to between 1 and TORRENT_PAGE_MAX, where the
                // real API accepts larger pages.
                path == "/api/get-torrents" -> json(torrentPage(query["imdb_id"] ?: "", query["limit"]?.toIntOrNull() ?: 30,
                    query["page"]?.toIntOrNull() ?: 1))
                path.startsWith("/ezimg/") -> file("image/png", png(path))
                path.startsWith("/ez/") -> file("application/x-bittorrent", torrentFile(path.substringAfterLast('/')))
                else -> null
            }
            "rest.opensubtitles.org" -> if (path.startsWith("/search/")) json(subtitles(path)) else null
            "dl.opensubtitles.org" -> file("application/zip", subtitleZip(path.substringAfterLast('/').removeSuffix(".zip")))
            else -> null
        }
    }

    // ---- the listing site ----

    private fun item(show: Show) = """<div class="list-item-image">
        <div class="minimal-top-label"><h3><a href="${show.pageUrl}">${show.name}</a></h3></div>
        <div class="image-inner"><a class="link-image" href="${show.pageUrl}"><img src="${show.posterUrl}"></a></div>
        </div>"""

    private fun page(body: String) = "<html><head><title>ettv</title></head><body>$body</body></html>"

    private fun homePage() = page("""<div id="content_wrapper"><div class="container">
        <div class="row clearfix pv-30 mt-20"><div class="col-xs-12 col-sm-12 col-md-12"><div class="item-carousel-wrapper product-3">
        <div id="item-carousel-col-4-auto" class="owl-carousel">
        ${StandInData.popular.joinToString("") { """<div class="item"><div class="list-item">${item(it)}</div></div>""" }}
        </div></div></div></div>
        <div class="product-4 mb-30">
        ${StandInData.latest.joinToString("") { """<div class="col-xs-12 col-sm-6 col-md-3"><div class="list-item">${item(it)}</div></div>""" }}
        </div></div></div>""")

    /** A listing of all shows or of one category, optionally searched by title, PAGE_SIZE per page. */
    private fun listPage(base: String, category: String?, path: String, search: String?): String {
        val number = Regex("/page/(\\d+)/?$").find(path)?.groupValues?.get(1)?.toInt() ?: 1
        val matching = StandInData.shows.filter { category == null || it.category == category }
            .filter { search == null || it.title.contains(search.trim(), ignoreCase = true) }
        val shown = matching.drop((number - 1) * StandInData.PAGE_SIZE).take(StandInData.PAGE_SIZE)
        val hasNext = number * StandInData.PAGE_SIZE < matching.size
        val searchPart = search?.let { "?s=" + java.net.URLEncoder.encode(it, "UTF-8") } ?: ""
        val next = if (hasNext) """<ul class="pagination"><li><a class="next page-numbers" href="${StandInData.SITE}${base}page/${number + 1}/$searchPart">Next</a></li></ul>""" else ""
        val sidebar = StandInData.categories.joinToString("") { (name, slug) ->
            """<li><a href="${StandInData.SITE}/category/$slug/">$name <span>(${StandInData.shows.count { it.category == slug }})</span></a></li>"""
        }
        return page("""<div id="content_wrapper"><div class="container">
            <div class="row items-container">
            ${shown.joinToString("") { """<div class="col-xs-12 col-sm-4 col-md-3"><div class="list-item">${item(it)}</div></div>""" }}
            $next
            </div>
            <div class="sidebar-item white-bg padding-20 mb-20"><ul class="cat-list">$sidebar</ul></div>
            </div></div>""")
    }

    private fun detailPage(show: Show): String {
        val seasons = show.seasons.joinToString("") { season ->
            """<div class="another-toggle" id="tv-seasons"><h5><span itemprop="seasonNumber">${season.number}</span> Season</h5>
            <div class="another-toggle-inner">${season.episodes.joinToString("") { episode ->
                """<div class="row"><div class="col-xs-12 col-sm-6 col-md-9"><h3><span itemprop="episodeNumber">${episode.number}</span>
                <span itemprop="name">${episode.name}</span></h3><p itemprop="description">${episode.description}</p></div>
                <div class="col-xs-12 col-sm-6 col-md-3"><div class="text-center">
                <span><a class="btn btn-primary btn-xs" href="${show.magnet(season.number, episode.number, "480p")}">480p</a></span>
                <span><a class="btn btn-primary btn-xs" href="${show.magnet(season.number, episode.number, "720p")}">720p</a></span>
                </div></div></div>"""
            }}</div></div>"""
        }
        val related = StandInData.shows.filter { it.category == show.category && it != show }
        return page("""<div id="content_wrapper"><div class="container"><div class="row clearfix pv-50">
            <div class="col-xs-12 col-sm-8 col-md-9">
            <div class="detail-header clearfix"><div class="detail-header-name"><h2>${show.title}</h2>
            <span class="hotel-location">${show.genres.joinToString("") { "<a>$it</a>" }}</span></div></div>
            <div class="detail-header-price"><span>${show.producer}</span> ${show.year}</div>
            <div class="detail-header-review">Rating ${show.rating}</div>
            <div class="white-bg payment-wrapper"><div class="row">
            <div class="col-xs-12 col-sm-6 col-md-6"><div class="list-item-image"><div class="image-inner"><img src="${show.posterUrl}"></div></div></div>
            <div class="col-xs-12 col-sm-6 col-md-6"><p>${show.plot}</p><ul class="help-list">
            <li><span>Title</span>: ${show.title}</li>
            <li><span>Seasons</span>: ${show.seasons.size}</li>
            <li><span>IMDB</span>: <a href="https://www.imdb.com/title/${show.imdb}/">${show.imdb}</a></li>
            <li><span>TVDB</span>: <a href="https://thetvdb.com/?tab=series&amp;id=${show.tvdb}">${show.tvdb}</a></li>
            </ul></div></div></div>
            $seasons
            <div id="item-carousel-col-4-auto" class="owl-carousel">
            ${related.joinToString("") { """<div class="item"><div class="list-item">${item(it)}</div></div>""" }}
            </div></div></div></div></div>""")
    }

    // ---- the torrent API ----

    private fun torrents(show: Show) = show.seasons.flatMap { season ->
        season.episodes.flatMap { episode ->
            listOf("720p" to 700L, "1080p" to 1800L).mapIndexed { i, (quality, megabytes) ->
                val name = "${show.release}.S${two(season.number)}E${two(episode.number)}.$quality"
                val id = show.imdbDigits.takeLast(2).toInt() * 1000 + season.number * 100 + episode.number * 2 + i
                mapOf(
                    "id" to id, "hash" to StandInData.hash(name), "filename" to "$name.mkv",
                    "episode_url" to "${StandInData.TORRENT_API}/ep/$id/", "torrent_url" to "${StandInData.TORRENT_API}/ez/$name.torrent",
                    "magnet_url" to "magnet:?xt=urn:btih:${StandInData.hash(name)}&dn=$name",
                    "title" to "${show.title} S${two(season.number)}E${two(episode.number)} $quality",
                    "imdb_id" to show.imdbDigits, "season" to season.number.toString(), "episode" to episode.number.toString(),
                    "small_screenshot" to "//eztv.re/ezimg/thumbs/$name-small.png", "large_screenshot" to "//eztv.re/ezimg/$name-large.png",
                    "seeds" to (id * 7) % 300, "peers" to (id * 3) % 90, "date_released_unix" to 1_500_000_000L + id * 3600L,
                    "size_bytes" to (megabytes * 1024 * 1024 + id).toString()
                )
            }
        }
    }

    private fun torrentPage(imdbId: String, limit: Int, page: Int): Map<String, Any> {
        val all = StandInData.showByImdb(imdbId)?.let { torrents(it) } ?: emptyList()
        val size = limit.coerceIn(1, StandInData.TORRENT_PAGE_MAX)
        val slice = all.drop((page - 1) * size).take(size)
        val answer = mutableMapOf<String, Any>("imdb_id" to imdbId, "torrents_count" to all.size, "limit" to size, "page" to page)
        if (slice.isNotEmpty()) answer["torrents"] = slice
        return answer
    }

    /** A single-file .torrent (bencoded) whose pieces hash made-up content named after the file. */
    private fun torrentFile(fileName: String): ByteArray {
        val name = fileName.removeSuffix(".torrent") + ".mkv"
        val content = name.toByteArray()
        val piece = java.security.MessageDigest.getInstance("SHA-1").digest(content)
        val out = ByteArrayOutputStream()
        fun str(s: ByteArray) { out.write("${s.size}:".toByteArray()); out.write(s) }
        fun str(s: String) = str(s.toByteArray())
        // The announce URL names a tracker under a reserved example name, and the described file
        // exists nowhere, so the torrent can be parsed but never downloaded.
        out.write("d".toByteArray()); str("announce"); str("udp://tracker.example:80/announce"); str("info")
        out.write("d".toByteArray()); str("length"); out.write("i${content.size}e".toByteArray()); str("name"); str(name)
        str("piece length"); out.write("i16384e".toByteArray()); str("pieces"); str(piece); out.write("ee".toByteArray())
        return out.toByteArray()
    }

    // ---- the subtitle API ----

    /** /search/episode-E/imdbid-ID/season-S/sublanguageid-LANG */
    private fun subtitles(path: String): List<Map<String, String>> {
        val parts = path.split('/').filter { '-' in it }.associate { it.substringBefore('-') to it.substringAfter('-') }
        val show = StandInData.showByImdb(parts["imdbid"] ?: "") ?: return emptyList()
        val season = parts["season"]?.toIntOrNull() ?: return emptyList()
        val episode = parts["episode"]?.toIntOrNull() ?: return emptyList()
        val language = parts["sublanguageid"] ?: return emptyList()
        if (language !in show.subtitleLanguages ||
            show.seasons.none { it.number == season && it.episodes.any { e -> e.number == episode } }) return emptyList()
        // Every episode and language the show knows gets exactly two made-up results, HDTV and
        // WEB, with ratings and vote counts computed from their index and the IMDb id.
        return listOf("HDTV", "WEB").mapIndexed { i, source ->
            val release = "${show.release}.S${two(season)}E${two(episode)}.$source"
            val key = "${show.imdbDigits}-$season-$episode-$language-$i"
            mapOf(
                "SubFileName" to "$release.$language.srt", "SubLanguageID" to language,
                "SubRating" to "${8 - i}.${show.imdbDigits.last()}", "SubSumVotes" to "${12 + i * 5}",
                "SubDownloadLink" to "${StandInData.SUBTITLE_DOWNLOADS}/download/$key.gz",
                "ZipDownloadLink" to "${StandInData.SUBTITLE_DOWNLOADS}/download/$key.zip",
                "MovieReleaseName" to release
            )
        }
    }

    /** The zip of one subtitle: an .srt whose cues name the show, episode and language. */
    private fun subtitleZip(key: String): ByteArray? {
        // The key must split into exactly five parts on dashes; any other download name gets a 404
        // through route's null.
        val (imdb, season, episode, language, index) = key.split('-').takeIf { it.size == 5 } ?: return null
        val show = StandInData.showByImdb(imdb) ?: return null
        val name = show.seasons.firstOrNull { it.number == season.toInt() }?.episodes
            ?.firstOrNull { it.number == episode.toInt() }?.name ?: return null
        val srt = "1\n00:00:01,000 --> 00:00:04,000\n${show.title} S${two(season.toInt())}E${two(episode.toInt())} ($language)\n\n" +
                "2\n00:00:05,000 --> 00:00:08,000\n$name\n"
        val out = ByteArrayOutputStream()
        ZipOutputStream(out).use {
            it.putNextEntry(ZipEntry("${show.release}.S${two(season.toInt())}E${two(episode.toInt())}.$language.$index.srt"))
            it.write(srt.toByteArray())
            it.closeEntry()
        }
        return out.toByteArray()
    }

    // ---- images: one colour per name; posters in three bands of one hue (muted, dark vibrant, dark muted) ----

    private fun png(path: String): ByteArray {
        val large = "large" in path || "posters" in path
        // Images are flat colour fills of fixed size: posters 200 by 300, large screenshots 200 by
        // 112 and thumbnails 100 by 56, in colours taken from a hash of the path.
        val image = BufferedImage(if (large) 200 else 100, if ("posters" in path) 300 else if (large) 112 else 56, BufferedImage.TYPE_INT_RGB)
        val graphics = image.createGraphics()
        val rgb = StandInData.hash(path).take(6).toInt(16)
        val bands = if ("posters" in path) {
            val hue = java.awt.Color.RGBtoHSB(rgb shr 16 and 255, rgb shr 8 and 255, rgb and 255, null)[0]
            listOf(0.4f to 0.625f, 0.95f to 0.475f, 0.4f to 0.275f).map { (s, b) -> java.awt.Color.getHSBColor(hue, s, b) }
        } else listOf(java.awt.Color(rgb))
        bands.forEachIndexed { i, color ->
            graphics.color = color
            graphics.fillRect(i * image.width / bands.size, 0, image.width / bands.size + 1, image.height)
        }
        graphics.dispose()
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }
}
