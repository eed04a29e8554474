/*
 * Maps a language code to Localization: en and de match their entries, and any other code, such as
 * fr, gives INT. The is* helpers compare against that result.
 */
package at.dordanix.android.Helpers

import java.util.Locale

/**
 * Class for converting a String to a Localization instance
 */
class LocalizationIndicator(private val indicator: String) {

    fun getLocalization() : Localization {
        // Root-locale lowercasing makes "DE" and "De" both match DE whatever the device locale is.
        return when(indicator.toLowerCase(Locale.ROOT)) {
            EN -> Localization.EN
            DE -> Localization.DE
            else -> Localization.INT
        }
    }

    fun isGerman() : Boolean {
        return getLocalization() == Localization.DE
    }

    fun isEnglish() : Boolean {
        return getLocalization() == Localization.EN
    }

    fun isUnspecified(): Boolean {
        return getLocalization() == Localization.INT
    }

    companion object {
        const val EN = "en"
        const val DE = "de"
    }
}
