/*
 * Serves as the base for the app's activities, reacting to leaving the arena and rebuilding the
 * main screen for a new app mode. While started, each activity listens for the local leaveArena
 * broadcast, marks the user as out of the arena and turns the next home game into a goodbye
 * notification pointing to the tickets link. loadDefault and loadGameday set the mode and gameday
 * flag, then finish this activity and start MainActivity, which reads both when created.
 */
package at.dordanix.android

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import at.dordanix.android.AppMode.Default.FanArea.Beacons.GoodbyeViewModel
import at.dordanix.android.AppMode.Default.MainActivity
import at.dordanix.android.Helpers.SimpleViewModelFactory
import at.dordanix.android.Helpers.modeDefault
import at.dordanix.android.Helpers.modeLive
import at.dordanix.android.Helpers.modeLivePreKickOff
import at.dordanix.android.Helpers.modePreAway
import at.dordanix.android.Helpers.modePreHome
import at.dordanix.android.Helpers.sendLocalRestartNotification

import com.batch.android.Batch

abstract class BaseActivity : AppCompatActivity() {
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            APPLICATION.ISINARENA.postValue(false)

            val goodbyeModel = ViewModelProvider(this@BaseActivity, SimpleViewModelFactory())
                .get(GoodbyeViewModel::class.java)

            goodbyeModel.nextHomeGame.observe(this@BaseActivity, Observer {
                val dayOfWeek = it?.first
                val opponent = it?.second
                val ticketsSold = it?.third ?: false
                val behindDoors = it?.fourth ?: false

                // E.g. with a day and an opponent and tickets sold, {DAY} and {VS} in the leave
                // text are filled in; missing either gives the fixed empty text instead.
                var notificationText =
                    if (dayOfWeek.isNullOrEmpty() || opponent.isNullOrEmpty()) getString(
                        R.string.beacon_info_leave_empty
                    )
                    else {
                        val str = if (ticketsSold) getString(R.string.beacon_info_leave)
                        else getString(R.string.beacon_info_leave_unconfirmed)
                        str.replace("{DAY}", dayOfWeek)
                            .replace("{VS}", opponent)
                    }

                // The call to action is appended only when the game is not behind closed doors.
                if (!behindDoors)
                    notificationText += " ${getString(R.string.beacon_leave_cta)}"

                sendLocalRestartNotification(
                    this@BaseActivity,
                    notificationText,
                    "fcrbs://tickets"
                )
            })
        }

    }

    override fun onBackPressed() {
        finishAfterTransition()
        super.onBackPressed()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        Batch.onNewIntent(this, intent)
    }

    override fun onStart() {
        super.onStart()

        // Registered in onStart and removed in onStop, so only a started activity reacts.
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(receiver, IntentFilter("leaveArena"))
    }

    override fun onStop() {
        super.onStop()

        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
    }

    protected fun loadDefault() {
        modeDefault()
        APPLICATION.GAMEDAY = false

        finish()
        startActivity(Intent(this, MainActivity::class.java))
    }

    protected fun loadGameday(
        atHome: Boolean,
        running: Boolean,
        kickOffHappened: Boolean,
        isTestGame: Boolean,
        behindClosedDoors: Boolean
    ) {
        // A test game or one behind closed doors that is not running falls back to the default
        // mode.
        if (!running && isTestGame) {
            loadDefault()
            return
        }

        if (!running && behindClosedDoors) {
            loadDefault()
            return
        }

        if (running && kickOffHappened) modeLivePreKickOff()
        else if (running) modeLive()
        else if (atHome) modePreHome()
        else modePreAway()

        APPLICATION.GAMEDAY = true

        // Finishing first and starting a fresh MainActivity lets the new mode take effect, since
        // its graph and menu read the mode when built.
        finish()
        startActivity(Intent(this, MainActivity::class.java))
    }
}
