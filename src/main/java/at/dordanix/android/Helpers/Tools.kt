/*
 * Keeps boolean push switches in the default shared preferences, with every switch on by default,
 * and checks AR support from the SDK level and a system feature. Each public getter and setter
 * forwards to one private get and set pair keyed by a string.
 */
package at.dordanix.android.Helpers

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

import androidx.preference.PreferenceManager
import at.dordanix.android.APPCONFIG

/**
 * The older four push switches (gameday, campaign, news, livestream) in the default shared
 * preferences, on unless switched off; campaign and news set the Batch attributes "aktion" and
 * "news", so they share APPCONFIG.PushCategory's keys of HINTS and NEWS. And whether the device
 * can run the AR features.
 */
object Tools {

    /**
     * A null context reads as on, so callers without a context treat the push as enabled.
     */
    private fun get(context: Context?, key: String): Boolean =
        context == null || PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, true)

    private fun set(context: Context?, key: String, value: Boolean) {
        // A null context turns the write into a no-op.
        context ?: return
        // apply writes to disk in the background, while a get right afterwards already sees the
        // new value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply()
    }

    fun getPUSHSETTING_GAMEDAY(context: Context?) = get(context, "PUSHSETTING_GAMEDAY")
    fun setPUSHSETTING_GAMEDAY(context: Context?, value: Boolean) = set(context, "PUSHSETTING_GAMEDAY", value)
    /**
     * The preference keys come from APPCONFIG.PushCategory attributes, so renaming an attribute
     * changes which stored value is read.
     */
    fun getPUSHSETTING_CAMPAIGN(context: Context?) = get(context, APPCONFIG.PushCategory.HINTS.attribute)
    fun setPUSHSETTING_CAMPAIGN(context: Context?, value: Boolean) = set(context, APPCONFIG.PushCategory.HINTS.attribute, value)
    fun getPUSHSETTING_NEWS(context: Context?) = get(context, APPCONFIG.PushCategory.NEWS.attribute)
    fun setPUSHSETTING_NEWS(context: Context?, value: Boolean) = set(context, APPCONFIG.PushCategory.NEWS.attribute, value)
    fun getPUSHSETTING_LIVESTREAM(context: Context?) = get(context, "PUSHSETTING_LIVESTREAM")
    fun setPUSHSETTING_LIVESTREAM(context: Context?, value: Boolean) = set(context, "PUSHSETTING_LIVESTREAM", value)

    /** AR needs Android 7 and a device that declares AR camera support. */
    fun checkArCoreSupport(context: Context?): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.N &&
                context?.packageManager?.hasSystemFeature("android.hardware.camera.ar") == true
}
