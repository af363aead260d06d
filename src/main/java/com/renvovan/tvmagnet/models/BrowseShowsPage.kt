/*
 * One page of browsed shows plus the URL of the next page to fetch; the companion's starting pages
 * have page number 0 and no items.
 */
package com.renvovan.tvmagnet.models

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class BrowseShowsPage(
    val currentPageNumber: Int,
    val nextPageUrl: String?,
    val items: List<BrowseItem>,
    val version: Int = 1
) : Serializable {
    companion object {
        val browseAll = BrowseShowsPage(
            currentPageNumber = 0,
            nextPageUrl = "http://ettvtorrents.com/browse-tv-shows/",
            items = emptyList()
        )

        /**
         * The null nextPageUrl means empty names no page to fetch.
         */
        val empty = BrowseShowsPage(
            currentPageNumber = 0,
            nextPageUrl = null,
            items = emptyList()
        )

        /**
         * Uses the category's url as the first page to fetch.
         */
        fun fromCategory(category: Category): BrowseShowsPage {
            return BrowseShowsPage(
                currentPageNumber = 0,
                nextPageUrl = category.url,
                items = emptyList()
            )
        }
    }
}
