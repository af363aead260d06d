/*
 * Holds two lists of browse items, popular and others, as one serializable value.
 */
package com.renvovan.tvmagnet.models

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class HomePage(val popular:List<BrowseItem>,val others:List<BrowseItem>):Serializable
