/*
 * Central data layer that fetches show listings, details, torrents and categories from the two
 * clients and bundled JSON assets, and publishes them to the UI through LiveData fields. Network
 * and parsing work runs on the Default dispatcher, with up to three attempts per fetch, and
 * LiveData values are assigned only after switching to Main. Browse paging is built from
 * browsePages, currentPage and nextPageCache: each loaded page is appended to the list and cached
 * under the URL it came from, so a later request for the same URL is served from memory. Marked
 * items are read and written through the DAO from appDatabase in fire-and-forget coroutines, and
 * purchase and ad flags are mirrored into preferences.
 */
package com.renvovan.tvmagnet.models

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.browse2.ApiResult
import app.browse2.ValueBox
import app.dialogs.EttvScraper
import app.dialogs.EztvClient
import app.dialogs.PreferencesHandler
import com.renvovan.tvmagnet.TvMagnetApplication
import com.renvovan.tvmagnet.models.entities.MarkState
import com.renvovan.tvmagnet.models.entities.MarkedItem
import com.google.gson.Gson
import com.android.billingclient.api.SkuDetails
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers.Default
import kotlinx.coroutines.Dispatchers.Main
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.BufferedInputStream
import java.util.Collections

/**
 * Each new instance starts loading at once from its init block, so every construction issues its
 * own set of network requests.
 */
class AppRepository(val eztvClient: EztvClient, val ettvClient: EttvScraper,
                    val appDatabase: AppDatabase, val application: TvMagnetApplication,
                    val preferencesHandler: PreferencesHandler, val gson: Gson) {

    var searchShown = false

    // Every new value is also written to the preferences
    val adsAllPermanent: MutableLiveData<Boolean> = object : MutableLiveData<Boolean>(preferencesHandler.adsAllPermanent) {
        // A null value still reaches observers but is not persisted. commit() writes before
        // returning, on the thread that called setValue, which LiveData requires to be main.
        override fun setValue(value: Boolean?) {
            super.setValue(value)
            if (value != null) {
                preferencesHandler.editor.putBoolean("ads_all_permanent", value)
                preferencesHandler.editor.commit()
            }
        }
    }

    // Every new value is also written to the preferences
    val adsEnabled: MutableLiveData<Boolean> = object : MutableLiveData<Boolean>(preferencesHandler.adsEnabled) {
        override fun setValue(value: Boolean?) {
            super.setValue(value)
            if (value != null) {
                preferencesHandler.editor.putBoolean("ENABLE_ADS", value)
                preferencesHandler.editor.commit()
            }
        }
    }

    // Every new value is also kept in the preferences handler
    val toRate: MutableLiveData<Int> = object : MutableLiveData<Int>(preferencesHandler.toRate) {
        // Persistence here goes through PreferencesHandler's toRate property rather than the
        // editor, and null is ignored.
        override fun setValue(value: Int?) {
            super.setValue(value)
            if (value != null) {
                preferencesHandler.toRate = value
            }
        }
    }

    /**
     * Maps purchase item ids to purchased flags. setItemPurchaseState replaces the whole map
     * instead of changing it in place.
     */
    val purchaseStates = MutableLiveData<Map<String, Boolean>>(mapOf())
    var detailsState = MutableLiveData<Set<SkuDetails>?>()
        set(Details) {
            field = Details
        }
    val updateAllowed = MutableLiveData<Boolean>()
    val errorState = MutableLiveData<Boolean>()
    var scrollPosition = ValueBox.of(0)
        private set

    /**
     * This is the number of attempts, not the number of extra retries: three calls at most,
     * counting the first.
     */
    private val maxRetries = 3

    /**
     * observeMarkState swaps in a new LiveData. Observers attached to the previous object stay on
     * it, so they have to read this field again after that call.
     */
    var markedItems: LiveData<List<MarkedItem>> = MutableLiveData()
        private set
    val homePage = MutableLiveData<ApiResult<HomePage>>()
    val browsePages = MutableLiveData<List<ApiResult<BrowseShowsPage>>>()
    /**
     * A plain ApiResult whose data and success fields are assigned in place on Main, rather than a
     * LiveData, so callers see the list only when they read it after loading.
     */
    val categories = ApiResult.failure<List<Category>>()
    var selectedCategory = ValueBox.of(Category.all)
        private set
    // Selected page
    var currentPage = ValueBox.of(BrowseShowsPage.empty)
        private set

    /**
     * Only successful detail results are put here, keyed by show id. The map is changed with put,
     * so the LiveData value itself is never reassigned.
     */
    private val showDetailsCache = MutableLiveData<MutableMap<String, ApiResult<ShowItemDetails>>>(mutableMapOf())

    // Cache the page obj of the next page; read on a background thread and written on main
    private val nextPageCache = Collections.synchronizedMap(mutableMapOf<String, BrowseShowsPage>())

    // Loads the categories, then the first browse page and finally the home page
    init {
        println("+++++++++++++++++++++init+++++++++++++++++$this+++++++++++++++++++++++++++++++++++")
        // This scope is created here and not tied to any lifecycle, so the loading keeps running
        // independently of the caller.
        CoroutineScope(Default).launch {
            println("+++++++++++++++++++++launch inside init+++++++++++++++++$this+++++++++++++++++++++++++++++++++++")
            val categoriesResult = getCategories()
            withContext(Main) {
                categories.data = categoriesResult.data
                categories.success = true
            }

            // Each failed fetch publishes a one-element failure list before the next attempt. If
            // all three attempts fail, that failure stays in browsePages, loadFirstPage is never
            // called, and the home page still loads.
            for (i in 0 until maxRetries) {
                val browseHtmlResult = ettvClient.fetchBrowseHtml()
                if (!browseHtmlResult.success) {
                    withContext(Main) {
                        browsePages.value = listOf(ApiResult.failure(browseHtmlResult.error))
                    }
                    continue
                }
                // loadFirstPage launches its own coroutine, so loadHomePage starts without waiting
                // for the first page to be parsed.
                loadFirstPage(browseHtmlResult.data)
                break
            }

            loadHomePage()
        }
    }

    /**
     * Must run on main because it assigns LiveData values directly. For "ads_all_permanent" the ad
     * flag is the inverse: recording a purchase (true) sets adsAllPermanent to false, which also
     * writes the preference.
     */
    fun setItemPurchaseState(id: String, value: Boolean) {
        val newMap = purchaseStates.value?.toMutableMap() ?: mutableMapOf()
        newMap[id] = value
        purchaseStates.value = newMap
        if (id == "ads_all_permanent") {
            adsAllPermanent.value = !value
        }
        println("setItemPurchaseState++++++++++$id+++++++++++++++++++++++$value++++++++++++++++")
    }

    /**
     * Returns the first success or the last failure. For example, three failures in a row return
     * the third failure.
     */
    suspend fun loadShowTorrents(id: String): ApiResult<EztvModel> = withContext(Default) {
        var model = ApiResult.failure<EztvModel>()

        for (i in 0 until maxRetries) {
            model = eztvClient.fetchTorrents(id)

            if (model.success) {
                break
            }
        }

        model
    }

    suspend fun loadShowDetails(id: String): ApiResult<ShowItemDetails> = withContext(Default) {
        val cached = showDetailsCache.value?.get(id)

        // Failures are never cached, so a later call for the same id tries the network again.
        if (cached != null) return@withContext cached

        var details = ApiResult.failure<ShowItemDetails>()

        for (i in 0 until maxRetries) {
            details = ettvClient.fetchItemDetails(id)

            if (details.success) {
                withContext(Main) {
                    showDetailsCache.value?.put(id, details)
                }
                break
            }
        }
        details
    }

    /**
     * A blank document means page 1 is fetched from the network; otherwise the given HTML is
     * parsed as page 1. Requires BrowseShowsPage.browseAll.nextPageUrl to be non-null, or the !!
     * below throws.
     */
    fun loadFirstPage(document: String) {
        CoroutineScope(Default).launch {
            val apiResult = if (document.isNotBlank()) ettvClient.parseShowsPage(document, 1) else ettvClient.fetchBrowsePage(1)

            withContext(Main) {
                if (apiResult.success) {
                    // Caching under browseAll's next URL lets a later
                    // loadNextPage(BrowseShowsPage.browseAll) use this result without a request.
                    nextPageCache[BrowseShowsPage.browseAll.nextPageUrl!!] = apiResult.data
                    currentPage.value = apiResult.data
                }
                // The list is replaced rather than appended to, and a failed result is published
                // as well.
                browsePages.value = listOf(apiResult)
            }
        }
    }

    /**
     * Same retry rule as loadHomePage, but the result is returned to the caller instead of being
     * published to homePage.
     */
    suspend fun getHomePage(): ApiResult<HomePage> = withContext(Default) {
        var response = ApiResult.failure<HomePage>()

        for (i in 0 until maxRetries) {
            response = ettvClient.fetchHomePage()

            if (response.success) {
                return@withContext response
            }
        }

        response
    }

    fun loadHomePage() {
        CoroutineScope(Default).launch {
            println("+++++++++++++++++++++loadHomePage+++++++++++++++++${this}+++++++++++++++++++++++++++++++++++")
            var apiResult = ApiResult.failure<HomePage>()
            // The first success, or the last failure after three tries, is published.
            for (i in 0 until maxRetries) {
                apiResult = ettvClient.fetchHomePage()

                if (apiResult.success) {
                    break
                }
            }
            withContext(Main) {
                homePage.value = apiResult
            }
        }

    }

    /**
     * Runs in the receiver scope, so it is cancelled along with it. A failed result leaves the
     * current categories untouched.
     */
    fun CoroutineScope.loadCategoriesFromHtml(categoriesHtml: String) {
        launch {
            val apiResult = if (categoriesHtml.isNotBlank()) {
                ettvClient.parseCategories(categoriesHtml)
            } else {
                ettvClient.fetchCategories()
            }

            if (apiResult.success) {
                withContext(Main) {
                    categories.data = apiResult.data
                    categories.success = true
                }
            }
        }

    }

    /**
     * Tries assets first, then the network, and falls back to an empty success. This never returns
     * a failure, so the init block can set success unconditionally.
     */
    suspend fun getCategories(): ApiResult<List<Category>> = withContext(Default) {
        // The asset file is tried first, so the network is used only when the asset is missing or
        // fails to parse.
        var apiResult = loadCategoriesFromAssets()

        if (!apiResult.success) {
            apiResult = ettvClient.fetchCategories()
        }

        if (!apiResult.success) {
            apiResult = ApiResult.success(emptyList())
        }

        apiResult
    }

    // Load from assets
    fun loadCategoriesFromAssets(): ApiResult<List<Category>> {
        // Any exception, such as a missing asset or malformed JSON, is turned into a failure
        // result instead of being thrown.
        return try {
            BufferedInputStream(application.assets.open("json/ettv-categories.json")).use {
                val json = String(it.readBytes(), Charsets.UTF_8)
                val categories: MutableList<Category> = gson.fromJson(json, genericType<MutableList<Category>>())
                // Add the default category as the first category
                categories.add(0, Category.all)
                ApiResult.success(categories.toList())
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            ApiResult.failure(ex)
        }
    }


    suspend fun loadGoodTorrentTorrents(id: String): ApiResult<ShowFullEpisodesMagnetDetails> = withContext(Default) {
        try {
            // A leading "tt" is removed and then added back after an underscore, so both "tt123"
            // and "123" open "json/good_torrent/_tt123.json".
            BufferedInputStream(application.assets.open("json/good_torrent/_tt${id.removePrefix("tt")}.json")).use {
                val json = String(it.readBytes(), Charsets.UTF_8)
                val details: ShowFullEpisodesMagnetDetails = gson.fromJson(json, ShowFullEpisodesMagnetDetails::class.java)
                ApiResult.success(details)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            ApiResult.failure(ex)
        }
    }


    /***
     * Load the next page relative to [page] -> [BrowseShowsPage] object
     */

    suspend fun loadNextPage(page: BrowseShowsPage) {
        withContext(Default) {
            println("+++++++++++++++++++++loadNextPage+++++++++++++++++$this+++++++++++++++++++++++++++++++++++")
            // A null next URL means the list has ended. An empty page is appended as the end
            // marker. If browsePages holds null, pages is null and null is published.
            if (page.nextPageUrl == null) {
                //there's no more page to load so lets mark it that way
                withContext(Main) {
                    // Add the empty page indicating that there are no returned pages
                    val pages = browsePages.value?.toMutableList()
                    pages?.add(ApiResult.success(BrowseShowsPage.empty))
                    browsePages.value = pages
                    currentPage.value = BrowseShowsPage.empty
                }
                return@withContext
            }
            else
            {
                // Entries are only ever added, here and in loadFirstPage, so a URL loaded once is
                // served from memory for the rest of the repository's lifetime.
                val cachedPage = nextPageCache[page.nextPageUrl]
                if (cachedPage != null ) {
                    withContext(Main) {
                        // Add the page from the cache
                        val pages = browsePages.value?.toMutableList()
                        pages?.add(ApiResult.success(cachedPage))
                        browsePages.value = pages
                        currentPage.value = cachedPage
                    }

                    return@withContext
                }
            }

            // The number counts up from the given page. For example, a page with currentPageNumber
            // 2 produces a request for page 3.
            val apiResult = ettvClient.fetchShowsPage(page.nextPageUrl, page.currentPageNumber + 1)

            withContext(Main) {
                //save the loaded page under the url it was requested with

                if (apiResult.success) {
                    nextPageCache.put(page.nextPageUrl, apiResult.data)
                }

                // A failure is appended too, but currentPage is left unchanged, so calling again
                // with the same page requests the same URL.
                val pages = browsePages.value?.toMutableList()
                pages?.add(apiResult)
                browsePages.value = pages

                // Load data into the current page only if the api call is successful
                if (apiResult.success) {
                    currentPage.value = apiResult.data
                }
            }
        }


    }

    /**
     * Must be called on main because it assigns values directly. The category's start page becomes
     * currentPage, and loadNextPage then loads the page its nextPageUrl points to.
     */
    suspend fun reloadBrowsePage() {
        browsePages.value = emptyList()
        currentPage.value = BrowseShowsPage.fromCategory(selectedCategory.value)
        loadNextPage(BrowseShowsPage.fromCategory(selectedCategory.value))
    }

    /**
     * The clear happens on the caller's thread, which must be main. The search result replaces the
     * list without touching currentPage or nextPageCache.
     */
    suspend fun searchFor(query: String) {
        browsePages.value = emptyList()
        withContext(Default) {
            val browseUrl = ettvClient.buildSearchUrl(query, selectedCategory.value)
            val apiResult = ettvClient.fetchShowsPage(browseUrl, 1)
            withContext(Main){
                browsePages.value = listOf(apiResult)
            }
        }
    }

    /**
     * Each item's url serves as the key, with one update call per item inside a single background
     * coroutine.
     */
    fun moveItems(items: Set<BrowseItem>, markState: MarkState) {
        CoroutineScope(Default).launch {
            items.forEach {
                appDatabase.markedItemDao().updateMarkState(it.url, markState)
            }
        }
    }

    fun deleteItems(items: Set<BrowseItem>) {
        CoroutineScope(Default).launch {
            items.forEach {
                appDatabase.markedItemDao().deleteById(it.url)
            }
        }
    }

    fun deleteMarksState(markState: MarkState) {
        CoroutineScope(Default).launch {
            appDatabase.markedItemDao().deleteByState(markState)
        }
    }

    fun addToFavourite(itemDetails: ShowItemDetails, mark: MarkState) {
        CoroutineScope(Default).launch {
            appDatabase.markedItemDao().insert(MarkedItem(itemDetails, mark))
        }
    }

    /**
     * The row is identified by a MarkedItem built from the details with FAVOURITE state, whatever
     * state it was stored with.
     */
    fun removeFromFavourite(itemDetails: ShowItemDetails) {
        CoroutineScope(Default).launch {
            appDatabase.markedItemDao().delete(MarkedItem(itemDetails, MarkState.FAVOURITE))
        }
    }

    /**
     * The DAO's LiveData is returned directly, so the caller observes the count as it changes.
     */
    fun observeImdbCount(imdb: String): LiveData<Int> {
        return appDatabase.markedItemDao().countById(imdb)
    }

    /**
     * Replaces markedItems. See the note on that field about re-reading it.
     */
    fun observeMarkState(markState: MarkState) {
        markedItems = appDatabase.markedItemDao().getItemsByState(markState)
    }

    fun markItemPurchased(itemId: String) {
        setItemPurchaseState(itemId, true)
    }

    fun markItemNotPurchased(itemId: String) {
        setItemPurchaseState(itemId, false)
    }


}
