/*
 * Exposes one on/off switch per push category, each backed by a boolean in the default shared
 * preferences of the given context. Every switch is a PushCategoryHelper bound to one category. It
 * reads and writes under that category's attribute and reports true when nothing is stored, so
 * categories start enabled. The properties are @JvmField and each also has a get function, so Java
 * callers can reach a switch either way. setWrapperPreference writes any boolean under a key the
 * caller chooses, in the same store.
 */
package at.dordanix.android.Helpers

import android.content.Context
import androidx.preference.PreferenceManager
import at.dordanix.android.APPCONFIG

class PushSettingPrefHelper(val context: Context) {


    /**
     * Inner class so it can use the outer context; it caches nothing, so each read goes to the
     * preferences and sees writes made by any other helper for the same attribute.
     */
    inner class PushCategoryHelper(private val key: APPCONFIG.PushCategory.Category) {

        /**
         * This is the category's settingsKey, a separate member from the attribute used for
         * storage below.
         */
        val batchKey get() = key.settingsKey

        fun set(v: Boolean) {
            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            val c = prefs.edit()
            c.putBoolean(key.attribute, v)
            c.apply()
        }

        val value: Boolean @JvmName("value") get() = getValue()

        /**
         * An unset attribute reads as true, so a category counts as enabled until set(false) is
         * called.
         */
        fun getValue(): Boolean {
            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            return prefs.getBoolean(key.attribute, true)
        }

    }

    // Push categories

    @JvmField val gamedayCardsSettings =
        PushCategoryHelper(APPCONFIG.PushCategory.GAMEDAY_CARDS)
    fun getGamedayCardsSettings() = gamedayCardsSettings

    @JvmField val gamedayGoalsSettings =
        PushCategoryHelper(APPCONFIG.PushCategory.GAMEDAY_GOALS)
    fun getGamedayGoalsSettings() = gamedayGoalsSettings

    @JvmField val gamedayLineupSettings =
        PushCategoryHelper(APPCONFIG.PushCategory.GAMEDAY_LINEUP)
    fun getGamedayLineupSettings() = gamedayLineupSettings

    @JvmField val gamedayKickOffSettings =
        PushCategoryHelper(APPCONFIG.PushCategory.GAMEDAY_KICKOFF)
    fun getGamedayKickOffSettings() = gamedayKickOffSettings


    @JvmField val stadiumSettings =
        PushCategoryHelper(APPCONFIG.PushCategory.STADIUM)
    fun getStadiumSettings() = stadiumSettings

    @JvmField val newsSettings =
        PushCategoryHelper(APPCONFIG.PushCategory.NEWS)
    fun getNewsSettings() = newsSettings


    @JvmField val recommendationsSettings =
        PushCategoryHelper(APPCONFIG.PushCategory.RECOMMENDATIONS)
    fun getRecommendationsSettings() = recommendationsSettings

    @JvmField val hintsSettings =
        PushCategoryHelper(APPCONFIG.PushCategory.HINTS)
    fun getHintsSettings() = hintsSettings


    // livestream / press
    @JvmField val streamMatchesSettings =
        PushCategoryHelper(APPCONFIG.PushCategory.LIVESTREAM_MATCHES)
    fun getStreamMatchesSettings() = streamMatchesSettings

    @JvmField val streamPressSettings =
        PushCategoryHelper(APPCONFIG.PushCategory.LIVESTREAM_PRESS)
    fun getStreamPressSettings() = streamPressSettings

    @JvmField val streamEventsSettings =
        PushCategoryHelper(APPCONFIG.PushCategory.LIVESTREAM_EVENTS)
    fun getStreamEventsSettings() = streamEventsSettings


    /*
     * basic prefmanager implementation, for those which are part of the wrapper
     */
    fun setWrapperPreference(key: String, v: Boolean) {
        // Writes under the raw key with no category mapping, into the same store the category
        // helpers read, so a key equal to a category's attribute changes that switch.
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val c = prefs.edit()
        c.putBoolean(key, v)
        c.apply()
    }

}
