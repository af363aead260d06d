/*
 * Holds one subtitle language as an ID, a name and an ISO 639 code.
 */
package com.renvovan.tvmagnet.models

import androidx.annotation.Keep

@Keep
data class SubtitleLanguage(
    var SubLanguageID: String,
    var LanguageName: String,
    var ISO639: String

)
