/*
 * Scrapes the site's HTML pages with Jsoup into the app's model objects, each wrapped in an
 * ApiResult. Each fetch method downloads a page through the injected HttpFetcher and, on a
 * successful result, hands the body to the matching parse method; a failed fetch passes its error
 * on unchanged. Parse methods find content with exact class-attribute selectors, so an element
 * whose class list differs in any way is not matched. An exception thrown while parsing is caught
 * and returned as a failure, so one malformed item fails the whole page instead of being skipped.
 */
package app.dialogs

import app.browse2.ApiResult
import com.renvovan.tvmagnet.models.BrowseItem
import com.renvovan.tvmagnet.models.BrowseShowsPage
import com.renvovan.tvmagnet.models.Category
import com.renvovan.tvmagnet.models.DB
import com.renvovan.tvmagnet.models.Episode
import com.renvovan.tvmagnet.models.HomePage
import com.renvovan.tvmagnet.models.Season
import com.renvovan.tvmagnet.models.ShowItemDetails
import java.io.IOException
import java.net.URLEncoder
import java.security.InvalidParameterException
import java.util.Scanner
import org.jsoup.Jsoup

/**
 * Holds no state besides network, so its methods can be called in any order.
 */
class EttvScraper(val network: HttpFetcher) {


    /**
     * The page number goes into the path and is also handed through fetchShowsPage, so page 3
     * yields a BrowseShowsPage with currentPageNumber 3.
     */
    fun fetchBrowsePage(page: Int): ApiResult<BrowseShowsPage> {
        val url = "http://ettvtorrents.com/browse-tv-shows/page/$page/"
        return fetchShowsPage(url, page)
    }

    /**
     * Fetches the browse index, whose sidebar lists the categories. Only IOException is caught
     * here, because parseCategories already turns its own errors into failures.
     */
    fun fetchCategories(): ApiResult<List<Category>> {
        return try {
            val result = this.network.fetch("http://ettvtorrents.com/browse-tv-shows/")
            if (result.success) {
                this.parseCategories(result.data)
            } else {
                ApiResult.failure(result.error)
            }
        } catch (e: IOException) {
            e.printStackTrace()
            ApiResult.failure(e)
        }
    }

    /**
     * Same fetch-then-parse path as fetchCategories, using the site root and parseHomePage.
     */
    fun fetchHomePage(): ApiResult<HomePage> {
        return try {
            val result = this.network.fetch("http://ettvtorrents.com")
            if (result.success) {
                parseHomePage(result.data)
            } else {
                ApiResult.failure(result.error)
            }
        } catch (e: IOException) {
            e.printStackTrace()
            ApiResult.failure(e)
        }

    }

    /**
     * URLEncoder applies form encoding, so spaces become plus signs: query "the office" with a
     * category url ending "/drama/" gives ".../drama/?s=the+office".
     */
    fun buildSearchUrl(query: String, category: Category): String {
        val categoryUrl = category.url
        val queryEncoded = URLEncoder.encode(query, Charsets.UTF_8.name())

        return "$categoryUrl?s=$queryEncoded"
    }

    /**
     * Returns the raw browse page body without parsing it; unlike the other fetch methods it
     * catches every Exception, not only IOException.
     */
    fun fetchBrowseHtml(): ApiResult<String> {
        val url = "http://ettvtorrents.com/browse-tv-shows/"
        return try {
            network.fetch(url)
        } catch (e: Exception) {
            e.printStackTrace()
            ApiResult.failure(e)
        }
    }

    /**
     * Each matched sidebar link becomes one Category, with the name taken from the text before "("
     * and the count taken from the span. For a link reading "Drama (42)", the name is "Drama "
     * with its trailing space kept. The span text "(42)" loses its parentheses and gives 42.
     */
    fun parseCategories(html: String): ApiResult<List<Category>> {
        return try {

            val selector = "div[class=sidebar-item white-bg padding-20 mb-20] ul[class=cat-list] li a"
            val categoryElements = Jsoup.parse(html).select(selector)

            val categories = categoryElements.map { element ->
                val url = element.attr("href")
                val name = element.text().substringBefore("(")

                val sizeTag = element.select("span").text()
                val sizeStr = sizeTag.removeSurrounding("(", ")")
                // Scanner.nextInt throws if the text does not start with an integer, and the catch
                // below turns that into a failure for the whole list.
                val size = Scanner(sizeStr).nextInt()

                Category(name, url, size)
            }

            // No match means the layout was not recognised, so this is reported as a failure
            // instead of a list holding only Category.all.
            if (categories.isEmpty()) {
                return ApiResult.failure(InvalidParameterException("Couldn't parse categories out of html page"))
            }

            // Category.all always comes first, followed by the parsed categories in page order.
            val categoryAll = Category.all
            return ApiResult.success(arrayListOf(categoryAll).apply {
                addAll(categories)
            })
        } catch (ex: Exception) {
            ApiResult.failure(ex)
        }

    }


    /**
     * Builds a HomePage from two lists scraped out of the same container: the featured carousel
     * and the latest-added grid. A missing container is a failure, while an empty section just
     * yields an empty list.
     */
    fun parseHomePage(html: String): ApiResult<HomePage> {
        return try {
            val doc = Jsoup.parse(html)

            val containerSelector = "div[id=content_wrapper] div[class=container]"
            val container = doc.selectFirst(containerSelector)
                    ?: return ApiResult.failure(InvalidParameterException("Couldn't parse a Home Page from html"))

            val carouselItems: MutableList<BrowseItem> = mutableListOf()
            val itemCarouselSelector = "div[class=row clearfix pv-30 mt-20] div[class=col-xs-12 col-sm-12 col-md-12] " +
                    "div[class=item-carousel-wrapper product-3] div[id=item-carousel-col-4-auto][class=owl-carousel] " +
                    "div[class=item] div[class=list-item] div[class=list-item-image]"

            container.select(itemCarouselSelector).forEach { itemElement ->
                val name = itemElement.selectFirst("div[class=minimal-top-label] h3 a").text().trim()
                val hrefLink = itemElement.selectFirst("div[class=image-inner] a[class=link-image]")
                val itemUrl = hrefLink.attr("href")
                // A link without an img leaves imageUrl null, and it is stored as an empty string.
                val imageUrl = hrefLink.selectFirst("img")?.attr("src")
                // The year comes from the last five characters of the title: "Dark 2017" gives "
                // 2017", trimmed to 2017, while "Dark (2017)" gives "2017)", which becomes null. A
                // title shorter than five characters makes substring throw, and that fails the
                // whole page.
                val releaseYear = name.substring(name.length - 5).trim().toIntOrNull()

                val item = BrowseItem(
                        title = name,
                        url = itemUrl,
                        imageUrl = imageUrl ?: "",
                        year = releaseYear
                )
                carouselItems.add(item)
            }

            // Uses the same per-item extraction and year rule as the carousel, applied to the
            // latest-shows grid.
            val latestItems: MutableList<BrowseItem> = mutableListOf()
            val lastAddedShowsSelector = "div[class=product-4 mb-30] div[class=col-xs-12 col-sm-6 col-md-3] div[class=list-item] div[class=list-item-image]"

            container.select(lastAddedShowsSelector).forEach { itemElement ->
                val name = itemElement.selectFirst("div[class=minimal-top-label] h3 a").text()
                val hrefLink = itemElement.selectFirst("div[class=image-inner] a[class=link-image]")
                val itemUrl = hrefLink.attr("href")
                val imageUrl = hrefLink.selectFirst("img")?.attr("src")

                val releaseYear = name.substring(name.length - 5).trim().toIntOrNull()

                val item = BrowseItem(
                        title = name,
                        url = itemUrl,
                        imageUrl = imageUrl ?: "",
                        year = releaseYear
                )
                latestItems.add(item)
            }

            return ApiResult.success(HomePage(carouselItems, latestItems))
        } catch (exception: Exception) {
            exception.printStackTrace()
            ApiResult.failure(exception)
        }
    }

    /**
     * Can be given any listing url, for example a nextPageUrl from an earlier BrowseShowsPage. The
     * page number is not checked against the url; it is only copied into the result.
     */
    fun fetchShowsPage(pageUrl: String, page: Int): ApiResult<BrowseShowsPage> {
        return try {
            val result = this.network.fetch(pageUrl)
            if (result.success) {
                this.parseShowsPage(result.data, page)
            } else {
                ApiResult.failure(result.error)
            }
        } catch (exception: IOException) {
            exception.printStackTrace()
            ApiResult.failure(exception)
        }
    }

    /**
     * The url is passed on so the parsed details record the address they were loaded from.
     */
    fun fetchItemDetails(url: String): ApiResult<ShowItemDetails> {
        return try {
            val result = this.network.fetch(url)
            if (result.success) {
                this.parseItemDetails(result.data, url)
            } else {
                ApiResult.failure(result.error)
            }
        } catch (exception: IOException) {
            exception.printStackTrace()
            ApiResult.failure(exception)
        }
    }

    /**
     * Reads a show page in a fixed order: header fields, then the image and plot block, the
     * labelled detail rows, the season lists and the related shows. An element reached through
     * selectFirst without a null check throws if it is missing, and the catch returns a failure
     * for the whole page.
     */
    fun parseItemDetails(html: String, url: String): ApiResult<ShowItemDetails> {
        return try {
            val doc = Jsoup.parse(html)

            val containerSelector = "div[id=content_wrapper] div[class=container] div[class=row clearfix pv-50] " +
                    "div[class=col-xs-12 col-sm-8 col-md-9]"

            val container = doc.selectFirst(containerSelector)
                    ?: return ApiResult.failure(InvalidParameterException("Couldn't parse details of the html"))

            val itemGenresSelector = "div [class=detail-header clearfix] div[class=detail-header-name] span[class=hotel-location] a"
            val itemGenres = container.select(itemGenresSelector).map { it.text() }.toMutableList()

            val yearSelector = "div[class=detail-header-price]"
            val yearTag = container.selectFirst(yearSelector)
            val itemProducer = yearTag.selectFirst("span").text()
            // The year is the tag text with its span (the producer) removed, e.g. "HBO 2019" minus
            // "HBO" gives "2019".
            val itemYear = yearTag.text().replace(itemProducer, "").trim()

            val ratingSelector = "div[class=detail-header-review]"
            // The word "Rating" and every space are removed, so "Rating 8.5" becomes "8.5".
            val itemRating = container.selectFirst(ratingSelector)
                    .text()
                    .replace("Rating", "")
                    .replace(" ", "")

            val paymentWrapperSelector = "div[class=white-bg payment-wrapper] div[class=row]"
            val paymentWrapper = container.selectFirst(paymentWrapperSelector)

            val itemImageSelector = "div[class=col-xs-12 col-sm-6 col-md-6] div[class=list-item-image] div[class=image-inner] img"
            val itemImage = paymentWrapper.selectFirst(itemImageSelector).attr("src")

            val itemPlotSelector = "div[class=col-xs-12 col-sm-6 col-md-6] p"
            val itemPlot = paymentWrapper.selectFirst(itemPlotSelector).text()

            val itemDetailsSelector = "div[class=col-xs-12 col-sm-6 col-md-6] ul[class=help-list] li"

            var itemName = ""
            var imdb: DB? = null
            var tvdb: DB? = null
            // Without a Seasons row, totalSeasons stays 1; without a Title row, itemName stays
            // empty.
            var totalSeasons = 1
            paymentWrapper.select(itemDetailsSelector).forEach { detailsTag ->
                when (detailsTag.selectFirst("span")?.text()) {
                    "Title" -> {
                        // Row text "Title: Dark" gives "Dark"; if that exact prefix is absent, the
                        // whole text is kept.
                        itemName = detailsTag.text().substringAfter("Title: ")
                    }

                    "Seasons" -> {
                        val seasonsText = detailsTag.text().substringAfter(":")
                        // "Seasons: 3" leaves " 3" after the colon; Scanner skips the leading
                        // space and reads 3.
                        totalSeasons = Scanner(seasonsText).nextInt()
                    }

                    "IMDB" -> {
                        val idLinkTag = detailsTag.selectFirst("a")
                        val idName = idLinkTag.text()
                        val idUrl = idLinkTag.attr("href")
                        imdb = DB(id = idName, url = idUrl)
                    }

                    "TVDB" -> {
                        val idLinkTag = detailsTag.selectFirst("a")
                        val idName = idLinkTag.text()
                        val idUrl = idLinkTag.attr("href")
                        tvdb = DB(id = idName, url = idUrl)
                    }
                }
            }

            val seasons: MutableList<Season> = mutableListOf()
            val seasonsSelector = "div[class=another-toggle][id=tv-seasons]"
            container.select(seasonsSelector).forEach { seasonTag ->
                val detailsKeyword = seasonTag.selectFirst("h5 span[itemprop=seasonNumber]").text()
                // The season number is the first integer in the span text; non-numeric text
                // throws.
                val seasonNumber = Scanner(detailsKeyword).nextInt()

                val episodes: MutableList<Episode> = mutableListOf()
                val episodesSelector = "div[class=another-toggle-inner] div[class=row]"
                seasonTag.select(episodesSelector).forEach { episodeTag ->
                    val epNumberSelector = "div[class=col-xs-12 col-sm-6 col-md-9] h3 span[itemprop=episodeNumber]"
                    // toInt accepts only a plain integer, so text like "3a" throws and fails the
                    // page.
                    val epNumber = episodeTag.selectFirst(epNumberSelector).text().toInt()

                    val epNameSelector = "div[class=col-xs-12 col-sm-6 col-md-9] h3 span[itemprop=name]"
                    val epName = episodeTag.selectFirst(epNameSelector).text()

                    val epDescriptionSelector = "div[class=col-xs-12 col-sm-6 col-md-9] p[itemprop=description]"
                    val epDescription = episodeTag.selectFirst(epDescriptionSelector).text()

                    val magnetLinksSelector = "div[class=col-xs-12 col-sm-6 col-md-3] div[class=text-center] span a[class=btn btn-primary btn-xs]"
                    var lowQualityLink = ""
                    var mediumQualityLink = ""
                    // Buttons are sorted by their label: text containing "480" fills magnet480,
                    // and otherwise text containing "720" fills magnet720. Other labels are
                    // ignored, a later match overwrites an earlier one, and a missing quality
                    // stays an empty string.
                    episodeTag.select(magnetLinksSelector).forEach { linkTag ->
                        val qualityStr = linkTag.text()
                        if (qualityStr.contains("480")) {
                            lowQualityLink = linkTag.attr("href")
                        } else if (qualityStr.contains("720")) {
                            mediumQualityLink = linkTag.attr("href")
                        }
                    }

                    val episode = Episode(
                            title = epName,
                            number = epNumber,
                            description = epDescription,
                            magnet480 = lowQualityLink,
                            magnet720 = mediumQualityLink
                    )

                    episodes.add(episode)
                }

                val season = Season(number = seasonNumber, episodes = episodes)
                seasons.add(season)
            }

            // Related shows use the same carousel markup as the home page, with a shorter selector
            // rooted at the carousel id.
            var recommendedItems: MutableList<BrowseItem> = mutableListOf()
            val itemCarouselSelector = "div[id=item-carousel-col-4-auto][class=owl-carousel] " +
                    "div[class=item] div[class=list-item] div[class=list-item-image]"
            container.select(itemCarouselSelector).forEach { itemElement ->
                val name = itemElement.selectFirst("div[class=minimal-top-label] h3 a").text()
                val hrefLink = itemElement.selectFirst("div[class=image-inner] a[class=link-image]")
                val itemUrl = hrefLink.attr("href")
                val imageUrl = hrefLink.selectFirst("img")?.attr("src")
                val releaseYear = name.substring(name.length - 5).trim().toIntOrNull()

                val item = BrowseItem(
                        title = name,
                        url = itemUrl,
                        imageUrl = imageUrl ?: "",
                        year = releaseYear
                )
                recommendedItems.add(item)
            }

            // imdb and tvdb are asserted non-null, so a page lacking either row throws here and is
            // reported as a failure.
            val itemDetails = ShowItemDetails(
                    title = itemName,
                    url = url,
                    genres = itemGenres,
                    year = itemYear,
                    producer = itemProducer,
                    rating = itemRating,
                    imageUrl = itemImage,
                    description = itemPlot,
                    imdb = imdb!!,
                    tvdb = tvdb!!,
                    seasonsNum = totalSeasons,
                    seasons = seasons,
                    relatedShows = recommendedItems
            )
            return ApiResult.success(itemDetails)
        } catch (exception: Exception) {
            exception.printStackTrace()
            ApiResult.failure(exception)
        }
    }

    /**
     * Parses one browse listing page; nextPageUrl is null when no "next" pagination link exists,
     * which marks the last page.
     */
    fun parseShowsPage(html: String, page: Int): ApiResult<BrowseShowsPage> {
        return try {
            val doc = Jsoup.parse(html)
            val container = doc.selectFirst("div[class=row items-container]")
                    ?: return ApiResult.failure(InvalidParameterException("Couldn't parse items out of the html $html"))

            val items: MutableList<BrowseItem> = mutableListOf()
            val nextPageSelector = "ul[class=pagination] li a[class=next page-numbers]"
            val nextPage = container.selectFirst(nextPageSelector)?.attr("href")

            val browseItemsSelector = "div[class=col-xs-12 col-sm-4 col-md-3] div[class=list-item] div[class=list-item-image]"
            container.select(browseItemsSelector).forEach { itemTag ->
                val name = itemTag.selectFirst("div[class=minimal-top-label] h3 a").text()
                val hrefLink = itemTag.selectFirst("div[class=image-inner] a[class=link-image]")
                val url = hrefLink.attr("href")
                val imageUrl = hrefLink.selectFirst("img")?.attr("src")
                // Uses the same five-character year rule as the home page, so "Dark 2017" gives
                // 2017.
                val year = name.substring(name.length - 5).trim().toIntOrNull()

                val browseItem = BrowseItem(title = name, url = url, imageUrl = imageUrl ?: "", year = year)
                items.add(browseItem)
            }

            val showsPage = BrowseShowsPage(currentPageNumber = page, nextPageUrl = nextPage, items = items)
            ApiResult.success(showsPage)
        } catch (ex: Exception) {
            ex.printStackTrace()
            ApiResult.failure(ex)
        }
    }
}
