/*
 * Shows push-notification settings as four switches, plus the app version and an optional debug
 * button. onCreateView inflates the layout and looks up the views. It then loads each switch's
 * stored state through Tools and attaches listeners that write every toggle both back through
 * Tools and as boolean attributes on the Batch user profile. Loading must happen before the
 * listeners are attached, otherwise restoring the saved state would fire them and save each value
 * again.
 */
package at.dordanix.android.AppMode.Default.Messagecenter

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.Switch
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import at.dordanix.android.Helpers.Tools
import at.dordanix.android.R

import com.batch.android.Batch

import timber.log.Timber

class SettingsFragmentBackup : Fragment() {
    private lateinit var rootView: View
    private lateinit var switchGameday: Switch

    private lateinit var descriptionText: TextView
    private lateinit var switchCampaign: Switch
    private lateinit var switchNews: Switch
    private lateinit var switchLive: Switch

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.content_settings, container, false)

        this.switchGameday = rootView.findViewById(R.id.switchPushMatch)
        this.switchCampaign = rootView.findViewById(R.id.switchPushCampaign)
        this.switchNews = rootView.findViewById(R.id.switchPushNews)
        this.switchLive = rootView.findViewById(R.id.switchPushLive)

        this.descriptionText = rootView.findViewById(R.id.settings_text)

        // Both steps are skipped when the fragment has no context, which leaves the switches at
        // their layout defaults with no listeners attached.
        context?.let { readPushSettings(it) }
        context?.let { createOnClickListener(it) }

        writeAppVersion()
        setupDebugView()

        return rootView
    }

    /**
     * Copies the stored flags into the switches; it runs before createOnClickListener, so these
     * assignments trigger no listener.
     */
    private fun readPushSettings(ctx: Context) {
        this.switchGameday.isChecked = Tools.getPUSHSETTING_GAMEDAY(ctx)
        this.switchCampaign.isChecked = Tools.getPUSHSETTING_CAMPAIGN(ctx)
        this.switchNews.isChecked = Tools.getPUSHSETTING_NEWS(ctx)
        this.switchLive.isChecked = Tools.getPUSHSETTING_LIVESTREAM(ctx)
    }

    /**
     * Each listener receives the new checked state as b and passes that same value to local
     * storage and to a fresh Batch user editor, saving each editor separately.
     */
    private fun createOnClickListener(ctx: Context) {
        switchGameday.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(button: CompoundButton, b: Boolean) {
                Tools.setPUSHSETTING_GAMEDAY(ctx, b)
                // The gameday switch drives two Batch attributes, and both are always set to the
                // same value.
                Batch.User.editor().setAttribute("spieltag", b).save()
                Batch.User.editor().setAttribute("aufstellung", b).save()
            }
        })

        switchCampaign.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(button: CompoundButton, b: Boolean) {
                Tools.setPUSHSETTING_CAMPAIGN(ctx, b)
                Batch.User.editor().setAttribute("aktion", b).save()
            }
        })

        switchNews.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(button: CompoundButton, b: Boolean) {
                Tools.setPUSHSETTING_NEWS(ctx, b)
                Batch.User.editor().setAttribute("news", b).save()
            }
        })

        switchLive.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(button: CompoundButton, b: Boolean) {
                Tools.setPUSHSETTING_LIVESTREAM(ctx, b)
                Batch.User.editor().setAttribute("livestream", b).save()
            }
        })
    }

    /**
     * Formats version name, build code and a fixed flavor; for example versionName 3.1 with build
     * 42 gives "3.1 B: 42 F: live".
     */
    private fun writeAppVersion() {
        val versionNumberText = rootView.findViewById<TextView>(R.id.tvAppVersion)
        try {
            val packageInfo = requireActivity().packageManager.getPackageInfo(
                    requireActivity().packageName, 0
            )
            val version = packageInfo.versionName
            // From API 28 the long version code is read; older devices fall back to the int
            // versionCode widened to Long.
            val build = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) packageInfo.longVersionCode else packageInfo.versionCode.toLong()
            val flavor = "live"
            versionNumberText.text = "$version B: $build F: $flavor"
        } catch (e: Exception) {
            versionNumberText.visibility = View.INVISIBLE
            val errorMessage = e.localizedMessage ?: ""
            Timber.e(errorMessage)
        }
    }

    private fun setupDebugView() {
        val viewDebug = rootView.findViewById<ViewGroup>(R.id.debugView)
        // The debug section is only made visible when this boolean resource is true; otherwise it
        // keeps whatever visibility the layout gives it.
        val bolDebug = resources.getBoolean(R.bool.app_debug_menu)
        if (bolDebug) {
            viewDebug.visibility = View.VISIBLE
            val btnLeaveStadium = rootView.findViewById<Button>(R.id.btnLeaveStadium)
            btnLeaveStadium.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val intent = Intent()
                    intent.action = "leaveArena"
                    // The broadcast stays within this app's process; requireContext is evaluated
                    // at click time and throws if the fragment has been detached by then.
                    LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent)
                }
            })
        }
    }
}
