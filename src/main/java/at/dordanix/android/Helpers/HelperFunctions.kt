/*
 * Stateless helpers shared across screens: building network clients, shaping URLs and labels,
 * intents and notifications, and match-day date checks. They take what they need as parameters and
 * keep no state of their own. Several come as a plain function plus an extension that forwards to
 * it, and each extension gets its own JvmName so the two do not clash on the JVM.
 */
package at.dordanix.android.Helpers

import android.app.PendingIntent
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import at.dordanix.android.Data.Converters.DateConverter
import at.dordanix.android.R
import at.dordanix.android.ResponseModels.EmbeddedMatchItem

import com.galvimex.onrewind.data.okhttp.LocalServerInterceptor
import com.google.android.material.tabs.TabLayout

import java.util.Calendar

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/** Host that a leading "~" of an image src stands for (as in the base feed fetcher). */
private const val IMAGE_HOST = "https://www.dordanix.at/akimages/rbsprod"

/** Width asked of the image service when the caller gives none. */
private const val DEFAULT_IMAGE_WIDTH = 1080

/**
 * A Retrofit client (Gson, RxJava2) for one of the small AWS backends.
 */
fun <T> buildRetroClient(baseUrl: String, clazz: Class<T>): T = Retrofit.Builder()
    .baseUrl(baseUrl)
    .client(OkHttpClient.Builder().addInterceptor(LocalServerInterceptor()).build())
    .addConverterFactory(GsonConverterFactory.create())
    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
    .build()
    .create(clazz)

/**
 * Absolute image URL for a feed's image src, scaled by the image service to [width] pixels; an empty
 * src stays empty.
 */
fun resolveRBS360ImageUrl(src: String, width: Int = DEFAULT_IMAGE_WIDTH): String {
    // An empty src returns before any width parameter is added.
    if (src.isEmpty()) return src
    // Every "~" is replaced, not only a leading one; for example, "~/img/a.jpg" becomes IMAGE_HOST
    // followed by "/img/a.jpg".
    val url = src.replace("~", IMAGE_HOST)
    // The separator depends on an existing query. With width 540, ".../a.jpg" gives
    // ".../a.jpg?imwidth=540" and ".../a.jpg?v=2" gives ".../a.jpg?v=2&imwidth=540".
    return url + (if (url.contains('?')) "&" else "?") + "imwidth=" + width
}

/**
 * Without its own JvmName, this extension and the top-level function would both compile to
 * resolveRBS360ImageUrl(String, int).
 */
@JvmName("resolveRBS360ImageUrlOf")
fun String.resolveRBS360ImageUrl(width: Int = DEFAULT_IMAGE_WIDTH): String = resolveRBS360ImageUrl(this, width)

/**
 * Opens [url] outside the app; a [title] heads the app chooser.
 */
fun linkOut(context: Context, url: String, title: String = "") {
    val view = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    // With a title, the view intent is wrapped in a chooser, so the user picks the app each time.
    val intent = if (title.isEmpty()) view else Intent.createChooser(view, title)
    // Starting an activity from a context that is not an Activity requires FLAG_ACTIVITY_NEW_TASK.
    if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(intent)
}

/**
 * JvmName again, because linkOut(Context, String, String) would otherwise exist twice on the JVM.
 */
@JvmName("linkOutFrom")
fun Context.linkOut(url: String, title: String = "") = linkOut(this, url, title)

/**
 * Tab texts in the app's colours: the selected tab in the accent colour, which also marks it.
 */
fun styleTabs(tabs: TabLayout) {
    val accent = ContextCompat.getColor(tabs.context, R.color.colorAccent)
    // Takes the normal colour first and the selected colour second.
    tabs.setTabTextColors(ContextCompat.getColor(tabs.context, R.color.colorFontDefault), accent)
    tabs.setSelectedTabIndicatorColor(accent)
}

/**
 * JvmName again, because both forms would otherwise compile to styleTabs(TabLayout).
 */
@JvmName("styleTabsOf")
fun TabLayout.styleTabs() = styleTabs(this)

/**
 * Wall-clock milliseconds, which gamedayDetection subtracts from the kick-off time.
 */
fun getCurrentTimeStamp(): Long = System.currentTimeMillis()

/** The first [n] items (all of them if there are fewer). */
fun <T> List<T>.getSublist(n: Int): List<T> = take(n)

/**
 * True when [match] is scheduled for today (device time zone).
 */
fun isStillDayOfGame(match: EmbeddedMatchItem?): Boolean {
    // A null match is never on its match day.
    if (match == null) return false
    // Both calendars use the device's default time zone and only year and day of year are
    // compared, so a 23:30 kick-off counts as today until local midnight. toDate throws for an
    // unreadable schedule.
    val day = Calendar.getInstance().apply { time = DateConverter.toDate(match.scheduled) }
    val today = Calendar.getInstance()
    return day.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
            day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)
}

/**
 * Switches Bluetooth on or off (beacons need it); does nothing on devices without Bluetooth.
 */
@Suppress("DEPRECATION", "MissingPermission")
fun activateBluetooth(enable: Boolean) {
    // getDefaultAdapter returns null on devices without Bluetooth, which ends the call here.
    val adapter = BluetoothAdapter.getDefaultAdapter() ?: return
    if (enable) adapter.enable() else adapter.disable()
}

/**
 * Localised label for a squad position key ("goalkeeper", "defender", "midfielder", "forward"/"striker",
 * trainers); other keys are shown as they are.
 */
fun translatePosition(context: Context, position: String): String {
    // Lower-casing first makes every check below case-insensitive.
    val key = position.lowercase()
    // Checks run top to bottom and the first substring match wins. For example, "goalkeeper coach"
    // hits the trainer check before the goal check and is labelled as a trainer.
    val res = when {
        key.contains("trainer") || key.contains("coach") -> R.string.position_trainer
        key.contains("goal") || key.contains("keeper") -> R.string.position_goalkeeper
        key.contains("defen") -> R.string.position_defender
        key.contains("midfield") -> R.string.position_midfielder
        key.contains("forward") || key.contains("striker") || key.contains("attack") -> R.string.position_forward
        else -> return position
    }
    return context.getString(res)
}

/**
 * Posts a notification with [text]; a tap restarts the app at its launcher with [deeplink] as data
 * (like a push).
 */
fun sendLocalRestartNotification(context: Context, text: String, deeplink: String) {
    // Without a launch intent for this package, no notification is posted.
    val intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
    intent.data = Uri.parse(deeplink)
    // NEW_TASK with CLEAR_TASK drops the existing task, so the app restarts at its launcher
    // activity carrying the deep link as data.
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
    // FLAG_IMMUTABLE exists only from API 23, so older versions add nothing.
    val immutable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0
    // On Android 8 and later, the "batch_channel_news" channel must already exist for the
    // notification to appear.
    val notification = NotificationCompat.Builder(context, "batch_channel_news")
        .setSmallIcon(R.drawable.ic_stat_name)
        .setColor(ContextCompat.getColor(context, R.color.colorAccent))
        .setContentTitle(context.getString(R.string.app_name))
        .setContentText(text)
        .setStyle(NotificationCompat.BigTextStyle().bigText(text))
        .setAutoCancel(true)
        .setContentIntent(PendingIntent.getActivity(context, deeplink.hashCode(), intent,
            PendingIntent.FLAG_UPDATE_CURRENT or immutable))
        .build()
    // The link's hash is both the PendingIntent request code and the notification id. A second
    // call with the same link therefore replaces the earlier notification and updates its intent
    // through FLAG_UPDATE_CURRENT. Different links give separate entries unless their hashes
    // collide.
    NotificationManagerCompat.from(context).notify(deeplink.hashCode(), notification)
}
