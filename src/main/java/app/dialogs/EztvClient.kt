/*
 * Gathers a show's torrent list from the EZTV API and merges the pages into one EztvModel.
 * fetchTorrents drives the page loop, while fetchPage builds each URL, calls HttpFetcher and
 * parses the JSON with Gson. fetchPage turns a failed fetch into an exception, which fetchTorrents
 * catches and wraps.
 */
package app.dialogs

import app.browse2.ApiResult
import com.google.gson.Gson
import com.renvovan.tvmagnet.models.EztvFullResponseSchema
import com.renvovan.tvmagnet.models.EztvModel
import com.renvovan.tvmagnet.models.EztvResponseSchema
import javax.inject.Inject

/**
 * Client of the EZTV torrent API. It reads a show's torrents page by page until it holds
 * torrents_count of them or a page comes back empty.
 */
class EztvClient @Inject constructor(val network: HttpFetcher) {

    private val gson = Gson()

    /**
     * imdbId may carry the "tt" prefix; the API takes the digits only. Any failure, of a page
     * fetch or of the JSON, becomes an error result.
     */
    fun fetchTorrents(imdbId: String): ApiResult<EztvModel> {
        return try {
            var page = 1
            var response = fetchPage(imdbId, page)
            // Page one seeds the merged result with its own id and count and a mutable copy of its
            // torrents, which later pages are appended to.
            val full = EztvFullResponseSchema(response.imdb_id, response.torrents_count, response.torrents.toMutableList())
            // The empty-page check ends the loop even while shouldAddTorrents still returns true.
            while (full.shouldAddTorrents() && response.torrents.isNotEmpty()) {
                page++
                response = fetchPage(imdbId, page)
                full.addTorrents(response)
            }
            ApiResult.success(EztvModel(full))
        } catch (e: Exception) {
            ApiResult.failure(e)
        }
    }

    private fun fetchPage(imdbId: String, page: Int): EztvResponseSchema {
        // limit=100 asks for up to 100 torrents per page, and page numbering starts at 1.
        val url = "https://eztv.re/api/get-torrents?imdb_id=${imdbId.removePrefix("tt")}&limit=100&page=$page"
        val result = network.fetch(url)
        // Throwing here lets fetchTorrents turn one failed page into a failure of the whole call.
        if (!result.success) {
            throw result.error
        }
        return gson.fromJson(result.data, EztvResponseSchema::class.java)
    }
}
