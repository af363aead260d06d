/*
 * Looks up subtitles for an episode, then downloads and unzips a chosen subtitle archive, using
 * the injected HttpFetcher for requests and DownloadFiles for the download folder and extraction.
 * A language list parsed from embedded JSON lives in the companion object and is shared by every
 * instance, and the first instance built fills it. fetchSubtitles and downloadSubtitle both send
 * defaultHeaders and return their outcome directly as an ApiResult. A failed response carries the
 * fetcher's error, and an exception thrown while parsing, downloading or unzipping becomes a
 * failure result instead of reaching the caller.
 */
package app.dialogs

import android.util.Log
import app.browse2.ApiResult
import com.renvovan.tvmagnet.models.EpisodeModel
import com.renvovan.tvmagnet.models.SubtitleLanguage
import com.renvovan.tvmagnet.models.SubtitleModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.androidnetworking.interfaces.AnalyticsListener
import com.androidnetworking.interfaces.DownloadProgressListener
import java.io.File

class SubtitleService(val gson: Gson, val network: HttpFetcher, val fileManager: DownloadFiles) {

    /**
     * Returns the shared companion list itself, not a copy, so anything a caller adds or removes
     * is seen by every instance and by later callers.
     */
    fun getSubtitleLanguages(): MutableList<SubtitleLanguage> {
        return subtitleLanguages
    }

    companion object {
        /**
         * Sent unchanged with both the search request and the archive download.
         */
        val defaultHeaders: Map<String, String> = mapOf("User-Agent" to "ExampleUserAgent");
        /**
         * Starts empty and is filled by the first instance's init block, after which later
         * instances leave it as it is.
         */
        private var subtitleLanguages: MutableList<SubtitleLanguage> = ArrayList<SubtitleLanguage>()
    }

    init {
        // The language list is shared by all instances and filled only once
        if (subtitleLanguages.isEmpty()) {
            // The injected gson parses the embedded JSON array, whose objects hold SubLanguageID,
            // LanguageName and ISO639 keys. LanguageListType supplies the full
            // List<SubtitleLanguage> type, which type erasure would otherwise hide from Gson.
            subtitleLanguages.addAll(gson.fromJson<MutableList<SubtitleLanguage>>("[{\"SubLanguageID\":\"afr\",\"LanguageName\":\"Afrikaans\",\"ISO639\":\"af\"},{\"SubLanguageID\":\"alb\",\"LanguageName\":\"Albanian\",\"ISO639\":\"sq\"},{\"SubLanguageID\":\"ara\",\"LanguageName\":\"Arabic\",\"ISO639\":\"ar\"},{\"SubLanguageID\":\"arg\",\"LanguageName\":\"Aragonese\",\"ISO639\":\"an\"},{\"SubLanguageID\":\"arm\",\"LanguageName\":\"Armenian\",\"ISO639\":\"hy\"},{\"SubLanguageID\":\"ast\",\"LanguageName\":\"Asturian\",\"ISO639\":\"at\"},{\"SubLanguageID\":\"aze\",\"LanguageName\":\"Azerbaijani\",\"ISO639\":\"az\"},{\"SubLanguageID\":\"baq\",\"LanguageName\":\"Basque\",\"ISO639\":\"eu\"},{\"SubLanguageID\":\"bel\",\"LanguageName\":\"Belarusian\",\"ISO639\":\"be\"},{\"SubLanguageID\":\"ben\",\"LanguageName\":\"Bengali\",\"ISO639\":\"bn\"},{\"SubLanguageID\":\"bos\",\"LanguageName\":\"Bosnian\",\"ISO639\":\"bs\"},{\"SubLanguageID\":\"bre\",\"LanguageName\":\"Breton\",\"ISO639\":\"br\"},{\"SubLanguageID\":\"bul\",\"LanguageName\":\"Bulgarian\",\"ISO639\":\"bg\"},{\"SubLanguageID\":\"bur\",\"LanguageName\":\"Burmese\",\"ISO639\":\"my\"},{\"SubLanguageID\":\"cat\",\"LanguageName\":\"Catalan\",\"ISO639\":\"ca\"},{\"SubLanguageID\":\"chi\",\"LanguageName\":\"Chinese (simplified)\",\"ISO639\":\"zh\"},{\"SubLanguageID\":\"zht\",\"LanguageName\":\"Chinese (traditional)\",\"ISO639\":\"zt\"},{\"SubLanguageID\":\"zhe\",\"LanguageName\":\"Chinese bilingual\",\"ISO639\":\"ze\"},{\"SubLanguageID\":\"hrv\",\"LanguageName\":\"Croatian\",\"ISO639\":\"hr\"},{\"SubLanguageID\":\"cze\",\"LanguageName\":\"Czech\",\"ISO639\":\"cs\"},{\"SubLanguageID\":\"dan\",\"LanguageName\":\"Danish\",\"ISO639\":\"da\"},{\"SubLanguageID\":\"dut\",\"LanguageName\":\"Dutch\",\"ISO639\":\"nl\"},{\"SubLanguageID\":\"eng\",\"LanguageName\":\"English\",\"ISO639\":\"en\"},{\"SubLanguageID\":\"epo\",\"LanguageName\":\"Esperanto\",\"ISO639\":\"eo\"},{\"SubLanguageID\":\"est\",\"LanguageName\":\"Estonian\",\"ISO639\":\"et\"},{\"SubLanguageID\":\"ext\",\"LanguageName\":\"Extremaduran\",\"ISO639\":\"ex\"},{\"SubLanguageID\":\"fin\",\"LanguageName\":\"Finnish\",\"ISO639\":\"fi\"},{\"SubLanguageID\":\"fre\",\"LanguageName\":\"French\",\"ISO639\":\"fr\"},{\"SubLanguageID\":\"gla\",\"LanguageName\":\"Gaelic\",\"ISO639\":\"gd\"},{\"SubLanguageID\":\"glg\",\"LanguageName\":\"Galician\",\"ISO639\":\"gl\"},{\"SubLanguageID\":\"geo\",\"LanguageName\":\"Georgian\",\"ISO639\":\"ka\"},{\"SubLanguageID\":\"ger\",\"LanguageName\":\"German\",\"ISO639\":\"de\"},{\"SubLanguageID\":\"ell\",\"LanguageName\":\"Greek\",\"ISO639\":\"el\"},{\"SubLanguageID\":\"heb\",\"LanguageName\":\"Hebrew\",\"ISO639\":\"he\"},{\"SubLanguageID\":\"hin\",\"LanguageName\":\"Hindi\",\"ISO639\":\"hi\"},{\"SubLanguageID\":\"hun\",\"LanguageName\":\"Hungarian\",\"ISO639\":\"hu\"},{\"SubLanguageID\":\"ice\",\"LanguageName\":\"Icelandic\",\"ISO639\":\"is\"},{\"SubLanguageID\":\"ibo\",\"LanguageName\":\"Igbo\",\"ISO639\":\"ig\"},{\"SubLanguageID\":\"ind\",\"LanguageName\":\"Indonesian\",\"ISO639\":\"id\"},{\"SubLanguageID\":\"gle\",\"LanguageName\":\"Irish\",\"ISO639\":\"ga\"},{\"SubLanguageID\":\"ita\",\"LanguageName\":\"Italian\",\"ISO639\":\"it\"},{\"SubLanguageID\":\"jpn\",\"LanguageName\":\"Japanese\",\"ISO639\":\"ja\"},{\"SubLanguageID\":\"kan\",\"LanguageName\":\"Kannada\",\"ISO639\":\"kn\"},{\"SubLanguageID\":\"kaz\",\"LanguageName\":\"Kazakh\",\"ISO639\":\"kk\"},{\"SubLanguageID\":\"khm\",\"LanguageName\":\"Khmer\",\"ISO639\":\"km\"},{\"SubLanguageID\":\"kor\",\"LanguageName\":\"Korean\",\"ISO639\":\"ko\"},{\"SubLanguageID\":\"kur\",\"LanguageName\":\"Kurdish\",\"ISO639\":\"ku\"},{\"SubLanguageID\":\"lav\",\"LanguageName\":\"Latvian\",\"ISO639\":\"lv\"},{\"SubLanguageID\":\"lit\",\"LanguageName\":\"Lithuanian\",\"ISO639\":\"lt\"},{\"SubLanguageID\":\"ltz\",\"LanguageName\":\"Luxembourgish\",\"ISO639\":\"lb\"},{\"SubLanguageID\":\"mac\",\"LanguageName\":\"Macedonian\",\"ISO639\":\"mk\"},{\"SubLanguageID\":\"may\",\"LanguageName\":\"Malay\",\"ISO639\":\"ms\"},{\"SubLanguageID\":\"mal\",\"LanguageName\":\"Malayalam\",\"ISO639\":\"ml\"},{\"SubLanguageID\":\"mni\",\"LanguageName\":\"Manipuri\",\"ISO639\":\"ma\"},{\"SubLanguageID\":\"mon\",\"LanguageName\":\"Mongolian\",\"ISO639\":\"mn\"},{\"SubLanguageID\":\"mne\",\"LanguageName\":\"Montenegrin\",\"ISO639\":\"me\"},{\"SubLanguageID\":\"sme\",\"LanguageName\":\"Northern Sami\",\"ISO639\":\"se\"},{\"SubLanguageID\":\"nor\",\"LanguageName\":\"Norwegian\",\"ISO639\":\"no\"},{\"SubLanguageID\":\"oci\",\"LanguageName\":\"Occitan\",\"ISO639\":\"oc\"},{\"SubLanguageID\":\"per\",\"LanguageName\":\"Persian\",\"ISO639\":\"fa\"},{\"SubLanguageID\":\"pol\",\"LanguageName\":\"Polish\",\"ISO639\":\"pl\"},{\"SubLanguageID\":\"por\",\"LanguageName\":\"Portuguese\",\"ISO639\":\"pt\"},{\"SubLanguageID\":\"pob\",\"LanguageName\":\"Portuguese (BR)\",\"ISO639\":\"pb\"},{\"SubLanguageID\":\"pom\",\"LanguageName\":\"Portuguese (MZ)\",\"ISO639\":\"pm\"},{\"SubLanguageID\":\"rum\",\"LanguageName\":\"Romanian\",\"ISO639\":\"ro\"},{\"SubLanguageID\":\"rus\",\"LanguageName\":\"Russian\",\"ISO639\":\"ru\"},{\"SubLanguageID\":\"scc\",\"LanguageName\":\"Serbian\",\"ISO639\":\"sr\"},{\"SubLanguageID\":\"snd\",\"LanguageName\":\"Sindhi\",\"ISO639\":\"sd\"},{\"SubLanguageID\":\"sin\",\"LanguageName\":\"Sinhalese\",\"ISO639\":\"si\"},{\"SubLanguageID\":\"slo\",\"LanguageName\":\"Slovak\",\"ISO639\":\"sk\"},{\"SubLanguageID\":\"slv\",\"LanguageName\":\"Slovenian\",\"ISO639\":\"sl\"},{\"SubLanguageID\":\"spa\",\"LanguageName\":\"Spanish\",\"ISO639\":\"es\"},{\"SubLanguageID\":\"swa\",\"LanguageName\":\"Swahili\",\"ISO639\":\"sw\"},{\"SubLanguageID\":\"swe\",\"LanguageName\":\"Swedish\",\"ISO639\":\"sv\"},{\"SubLanguageID\":\"syr\",\"LanguageName\":\"Syriac\",\"ISO639\":\"sy\"},{\"SubLanguageID\":\"tgl\",\"LanguageName\":\"Tagalog\",\"ISO639\":\"tl\"},{\"SubLanguageID\":\"tam\",\"LanguageName\":\"Tamil\",\"ISO639\":\"ta\"},{\"SubLanguageID\":\"tat\",\"LanguageName\":\"Tatar\",\"ISO639\":\"tt\"},{\"SubLanguageID\":\"tel\",\"LanguageName\":\"Telugu\",\"ISO639\":\"te\"},{\"SubLanguageID\":\"tha\",\"LanguageName\":\"Thai\",\"ISO639\":\"th\"},{\"SubLanguageID\":\"tur\",\"LanguageName\":\"Turkish\",\"ISO639\":\"tr\"},{\"SubLanguageID\":\"ukr\",\"LanguageName\":\"Ukrainian\",\"ISO639\":\"uk\"},{\"SubLanguageID\":\"urd\",\"LanguageName\":\"Urdu\",\"ISO639\":\"ur\"},{\"SubLanguageID\":\"vie\",\"LanguageName\":\"Vietnamese\",\"ISO639\":\"vi\"}]\n", LanguageListType().type))
        }
    }

    /**
     * Builds the search URL from the episode model and fetches it with the default headers. The
     * response body is parsed as a JSON array of SubtitleModel, so a body of [] gives a success
     * holding an empty list.
     */
    fun fetchSubtitles(model: EpisodeModel, analyticsListener: AnalyticsListener = NoOpProgressListener): ApiResult<List<SubtitleModel>> {

        Log.d("SubtitleSerice", "getting subs for episode = " + model.getEpisodeNumber());
        val url = model.buildSearchUrl();

        // A response that is not successful is never parsed, and its error becomes the failure
        // result.
        val response = network.fetch(url, defaultHeaders)
        return if (response.success) {
            try {
                Log.d("SubtitleSerice", "getting subs response = " + response.data);
                // Malformed JSON throws, and the catch below turns it into an error result.
                var subsListGson = Gson().fromJson<List<SubtitleModel>>(response.data, SubtitleListType().type)
                ApiResult.success(subsListGson)
            } catch (e: Exception) {
                e.printStackTrace()
                // The caught exception itself goes into the failure, so callers can tell a parse
                // error from a network error.
                ApiResult.failure(e)
            }
        } else ApiResult.failure(response.error)
    }

    /**
     * This TypeToken subclass keeps the generic List<SubtitleModel> type available at runtime, so
     * Gson builds SubtitleModel elements and not untyped maps.
     */
    class SubtitleListType : TypeToken<List<SubtitleModel>>()
    /**
     * Plays the same role for the embedded language list that init parses.
     */
    class LanguageListType : TypeToken<List<SubtitleLanguage>>()

    /**
     * Downloads the archive at zipDownloadLink into the download folder, unzips it and returns
     * unzip's own ApiResult. The listener receives download progress only and sees nothing of the
     * extraction.
     */
    fun downloadSubtitle(subtitleModel: SubtitleModel, listener: DownloadProgressListener): ApiResult<List<File>> {
        Log.d("SubtitleSerice", "getting subs " + subtitleModel.subDownloadLink);
        return try {
            // File(...).name keeps only the last path segment, so no separators in the release
            // name reach the download folder. For example, "Show/S01E02" gives "Show/S01E02.zip",
            // which becomes "S01E02.zip".
            var fileName = File(subtitleModel.movieReleaseName + ".zip").name;
            // The folder and file name given here must match the path rebuilt below. Otherwise
            // unzip would look for the archive somewhere else.
            var downloadResponse = network.download(
                subtitleModel.zipDownloadLink,
                fileManager.getDownloadPath(),
                fileName,
                defaultHeaders,
                listener
            )
            // A failed download skips extraction and returns the fetcher's error. A successful one
            // returns the result of unzipping the archive it just saved.
            if (downloadResponse.success) {
                // Rebuilds the saved archive's full path from the same download folder and file
                // name used in the request.
                var fullZipPath = File(fileManager.getDownloadPath(), fileName).path;
                fileManager.unzip(fullZipPath)
            } else
                ApiResult.failure(downloadResponse.error)

        } catch (e: Exception) {
            // Exceptions from the download call, the path handling or unzip end here and come back
            // as a failure holding the exception, so callers get an ApiResult on every path.
            e.printStackTrace()
            ApiResult.failure(e)
        }
    }
}
