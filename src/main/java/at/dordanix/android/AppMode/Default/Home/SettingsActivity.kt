/*
 * Shows four push-notification switches and the app version, plus a debug panel when a resource
 * flag allows it. onCreate sets each switch from its stored value before it attaches the
 * listeners, so restoring the state writes nothing back. After that, every toggle saves the value
 * through the matching Tools setter and copies it to the Batch user profile as one or more
 * attributes. The version line comes from PackageInfo, and the debug button sends an in-process
 * broadcast.
 */
package at.dordanix.android.AppMode.Default.Home

import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import at.dordanix.android.BaseActivity
import at.dordanix.android.Helpers.ToolbarHelper
import at.dordanix.android.Helpers.Tools
import at.dordanix.android.R

import com.batch.android.Batch

import timber.log.Timber

class SettingsActivity : BaseActivity() {


    /**
     * Declared lateinit because they are assigned only in onCreate; reading one before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var switchGameday: Switch
    private lateinit var switchCampaign: Switch
    private lateinit var switchNews: Switch
    private lateinit var switchLive: Switch
    private lateinit var descriptionText: TextView
    private lateinit var toolbar: Toolbar


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)

        toolbar = findViewById(R.id.toolbar)
        ToolbarHelper.initToolbar(this, "", toolbar, true)

        switchGameday = findViewById(R.id.switchPushMatch)
        switchCampaign = findViewById(R.id.switchPushCampaign)
        switchNews = findViewById(R.id.switchPushNews)
        switchLive = findViewById(R.id.switchPushLive)
        descriptionText = findViewById(R.id.settings_text)

        // These assignments run while no listener is attached yet, so they do not trigger the save
        // and Batch calls below.
        switchGameday.isChecked = Tools.getPUSHSETTING_GAMEDAY(this)
        switchCampaign.isChecked = Tools.getPUSHSETTING_CAMPAIGN(this)
        switchNews.isChecked = Tools.getPUSHSETTING_NEWS(this)
        switchLive.isChecked = Tools.getPUSHSETTING_LIVESTREAM(this)


        switchGameday.setOnCheckedChangeListener { _, b ->
            Tools.setPUSHSETTING_GAMEDAY(this, b)
            // The gameday switch controls two Batch attributes, and each goes through its own
            // editor and save call, so one toggle makes two saves.
            Batch.User.editor().setAttribute("spieltag", b).save()
            Batch.User.editor().setAttribute("aufstellung", b).save()

        }

        switchCampaign.setOnCheckedChangeListener { _, b ->
            Tools.setPUSHSETTING_CAMPAIGN(this, b)
            Batch.User.editor().setAttribute("aktion", b).save()
        }

        switchNews.setOnCheckedChangeListener { _, b ->
            Tools.setPUSHSETTING_NEWS(this, b)
            Batch.User.editor().setAttribute("news", b).save()
        }

        switchLive.setOnCheckedChangeListener { _, b ->
            Tools.setPUSHSETTING_LIVESTREAM(this, b)
            Batch.User.editor().setAttribute("livestream", b).save()
        }

        val tvAppVersion: TextView = findViewById(R.id.tvAppVersion)
        try {
            val pInfo: PackageInfo = packageManager.getPackageInfo(packageName, 0)
            // longVersionCode exists only from API 28 (P), so older devices widen the int
            // versionCode to Long and both branches give the same type.
            val buildVersion = run {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    pInfo.longVersionCode
                } else {
                    pInfo.versionCode.toLong()
                }
            }

            // For example, versionName "2.1.0" with version code 57 gives "2.1.0 B: 57 F: live".
            tvAppVersion.text = "${pInfo.versionName} B: $buildVersion F: live"

        } catch (e: Exception) {
            // If the package info cannot be read, the error is only logged and the TextView keeps
            // whatever text the layout gave it.
            Timber.e(e.localizedMessage ?: "")
        }

        // This must run after setContentView, because it looks up views in the inflated layout.
        setupDebugView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Respond to the action bar's Up/Home button
        return when (item.itemId) {
            // Up/Home closes the screen. Every other item id also returns true, so no menu item
            // reaches the superclass handler.
            android.R.id.home -> {
                finish()
                true
            }
            else -> true
        }
    }

    private fun setupDebugView() {
        val debugView = findViewById<ViewGroup>(R.id.debugView)
        // When the flag is false, the panel keeps its visibility from the layout and the button
        // gets no click listener.
        if (resources.getBoolean(R.bool.app_debug_menu)) {
            debugView.visibility = View.VISIBLE

            findViewById<Button>(R.id.btnLeaveStadium).setOnClickListener {
                // The "leaveArena" action goes out through LocalBroadcastManager, so only
                // receivers registered with that manager inside this process get it.
                val intent = Intent("leaveArena")
                LocalBroadcastManager.getInstance(this@SettingsActivity).sendBroadcast(intent)
            }
        }
    }
}
