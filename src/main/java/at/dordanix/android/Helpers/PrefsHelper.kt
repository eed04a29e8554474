/*
 * Stores and reads app flags and timestamps in the default shared preferences, with each getter
 * paired to a setter through the same key literal. Boolean flags carry their own default for when
 * nothing is stored yet. Timestamp getters either return the raw stored millis or reduce it to
 * whether it falls on today's date. Raffle participation goes through the Prefs library instead of
 * PreferenceManager, so its setter and getter must stay on that same store. Every write uses
 * apply(), so readers see the value at once while the disk write happens later.
 */
package at.dordanix.android.Helpers

import android.content.Context
import android.text.format.DateUtils
import androidx.preference.PreferenceManager
import com.pixplicity.easyprefs.library.Prefs

object PrefsHelper {

    fun getOnboardingShown(context: Context): Boolean {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        return prefs.getBoolean("PREFS_KEY_ONBOARDING_2021", false)
    }

    fun setOnboardingShown(context: Context, value: Boolean) {
        val c = PreferenceManager.getDefaultSharedPreferences(context).edit()
        c.putBoolean("PREFS_KEY_ONBOARDING_2021", value)
        c.apply()
    }

    /**
     * The value defaults to false, so a bare call marks the first start as over; getIsFirstStart
     * reads true until this has run.
     */
    fun setIsFirstStart(context: Context, value: Boolean = false) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val c = prefs.edit()
        c.putBoolean("PREFS_KEY_FIRST_APP_START_RELOADED", value)
        c.apply()
    }

    fun getIsFirstStart(context: Context): Boolean {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        return prefs.getBoolean("PREFS_KEY_FIRST_APP_START_RELOADED", true)
    }

    fun setLivetagInit(context: Context, value: Boolean = false) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val c = prefs.edit()
        c.putBoolean("PREFS_KEY_LIVE_INIT", value)
        c.apply()
    }

    /**
     * Reads true until setLivetagInit stores false, which a call without a value argument does.
     */
    fun getLivetagInit(context: Context): Boolean {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        return prefs.getBoolean("PREFS_KEY_LIVE_INIT", true)
    }

    /**
     * The calendar name itself is the key, so two calendars with the same name share one
     * timestamp; the stored value is the current wall-clock time in millis.
     */
    fun setCalendarImport(context: Context, calName: String) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val c = prefs.edit()
        val unix = System.currentTimeMillis()
        c.putLong(calName, unix)
        c.apply()
    }

    /**
     * -1 means no import has been recorded for this name.
     */
    fun getCalendarImport(context: Context, calName: String): Long {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        return prefs.getLong(calName, -1)
    }

    fun setLastCKParticipation(context: Context, time: Long) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val c = prefs.edit()
        c.putLong("PREFS_KEY_PARTICIPATION", time)
        c.apply()
    }

    /**
     * An unset key reads as 0L, the epoch, which is never today, so this is false until
     * setLastCKParticipation has stored a time from today.
     */
    fun getCKParticipatedToday(context: Context): Boolean = DateUtils.isToday(
        PreferenceManager.getDefaultSharedPreferences(context).getLong(
            "PREFS_KEY_PARTICIPATION", 0L
        )
    )


    /**
     * Records the current time; getRaffleParticipatedToday reads it back and, like the CK check,
     * treats an unset 0L as not today.
     */
    fun setLastRaffleParticipation() {
        Prefs.putLong("PREFS_KEY_RAFFLE_PARTICIPATION", System.currentTimeMillis())
    }

    fun getRaffleParticipatedToday(): Boolean = DateUtils.isToday(
        Prefs.getLong(
            "PREFS_KEY_RAFFLE_PARTICIPATION", 0L
        )
    )

}
