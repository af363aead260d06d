package com.renvovan.tvmagnet.models

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class Category(
    var name: String,
    var url: String,
    var contentSize: Int,
    val version: Int = 1
) : Serializable {
    companion object {
        /**
         * Uses the same URL as BrowseShowsPage.browseAll. Its contentSize of -1 is not a real
         * count.
         */
        val all = Category(
            name = "All",
            url = "http://ettvtorrents.com/browse-tv-shows/",
            contentSize = -1
        )
    }
}
