package at.dordanix.android.Helpers

import android.content.Context
import androidx.preference.PreferenceManager
import at.dordanix.android.APPCONFIG

/**
 * Each category's switch is stored under its attribute key, while batchKey exposes the separate
 * settings key.
 */
class PushSettingPrefHelper(val context: Context) {


    inner class PushCategoryHelper(private val key: APPCONFIG.PushCategory.Category) {

        /**
         * Computed on each access from the category rather than stored.
         */
        val batchKey get() = key.settingsKey

        fun set(v: Boolean) {
            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            val c = prefs.edit()
            c.putBoolean(key.attribute, v)
            c.apply()
        }

        fun getValue(): Boolean {
            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            // Categories that were never set count as enabled.
            return prefs.getBoolean(key.attribute, true)
        }

    }

    // Push categories

    val gamedayCardsSettings =
        PushCategoryHelper(APPCONFIG.PushCategory.GAMEDAY_CARDS)

    val gamedayGoalsSettings =
        PushCategoryHelper(APPCONFIG.PushCategory.GAMEDAY_GOALS)

    val gamedayLineupSettings =
        PushCategoryHelper(APPCONFIG.PushCategory.GAMEDAY_LINEUP)

    val gamedayKickOffSettings =
        PushCategoryHelper(APPCONFIG.PushCategory.GAMEDAY_KICKOFF)


    val stadiumSettings =
        PushCategoryHelper(APPCONFIG.PushCategory.STADIUM)

    val newsSettings =
        PushCategoryHelper(APPCONFIG.PushCategory.NEWS)


    val recommendationsSettings =
        PushCategoryHelper(APPCONFIG.PushCategory.RECOMMENDATIONS)

    val hintsSettings =
        PushCategoryHelper(APPCONFIG.PushCategory.HINTS)


    // livestream / press
    val streamMatchesSettings =
        PushCategoryHelper(APPCONFIG.PushCategory.LIVESTREAM_MATCHES)

    val streamPressSettings =
        PushCategoryHelper(APPCONFIG.PushCategory.LIVESTREAM_PRESS)

    val streamEventsSettings =
        PushCategoryHelper(APPCONFIG.PushCategory.LIVESTREAM_EVENTS)


    /*
     * basic prefmanager implementation, for those which are part of the wrapper
     */
    fun setWrapperPreference(key: String, v: Boolean) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val c = prefs.edit()
        c.putBoolean(key, v)
        c.apply()
    }

}
