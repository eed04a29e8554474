package at.dordanix.android.AppMode.Default.FanArea.Beacons

import android.app.Service
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import at.dordanix.android.APPLICATION
import at.dordanix.android.Helpers.getCurrentTimeStamp
import com.kontakt.sdk.android.ble.connection.OnServiceReadyListener
import com.kontakt.sdk.android.ble.manager.ProximityManager
import com.pixplicity.easyprefs.library.Prefs

/**
 * Runs beacon monitoring in the background and turns a prolonged absence from the arena into a
 * single "leaveArena" broadcast.
 */
class BackgroundScanService : Service() {
    private var proximityManager: ProximityManager? = null
    private val handler = Handler()

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Scanning starts one second after each start command. Every call builds a new proximity
        // manager and a new polling loop, replacing the previous ones.
        Handler().postDelayed({ startScanning() }, 1000)
        // START_STICKY lets the system recreate the service after killing it, which restarts
        // scanning through this method.
        return Service.START_STICKY
    }

    private fun startScanning() {
        handler.removeCallbacksAndMessages(null)
        proximityManager?.disconnect()
        proximityManager = createProximityManager(this)
        proximityManager?.connect(object : OnServiceReadyListener {
            override fun onServiceReady() {
                // The service-ready callback can still arrive after onDestroy has cleared the
                // manager, so the field is checked again before scanning starts.
                if (proximityManager != null && proximityManager!!.isConnected) {
                    proximityManager?.startScanning()
                }
            }
        })
        //handler post every 60 seconds to check the bluetooth is turned on or not.
        val bluetoothAdapter : BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()
        val handlerTask: Runnable = object : Runnable {
            // The flag lives as long as this runnable, so bluetooth being off stamps the abandon
            // time once, not every minute.
            var bluetoothOff = false
            override fun run() {
                //if bluetooth gets turned off, treat it as leaving; the leaving message is triggered after 60 minutes
                if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled && !bluetoothOff) {
                    bluetoothOff = true
                    Prefs.putLong(
                        "ARG_ABANDON_TIMESTAMP",
                        getCurrentTimeStamp()
                    )
                }

                val abandonedTimestamp: Long = Prefs.getLong("ARG_ABANDON_TIMESTAMP", 0)
                val delta: Long = getCurrentTimeStamp() - abandonedTimestamp
                // Leaving fires only when the stamp is set and between one and six hours old
                // (3,600,000 to 21,600,000 ms). A stamp of six hours or more never fires and is
                // never cleared here.
                if (abandonedTimestamp != 0L && delta > 3600000 && delta < 21600000) {
                    // The stamp is cleared before broadcasting, so the next poll cannot send a
                    // second leave.
                    Prefs.putLong("ARG_ABANDON_TIMESTAMP", 0)
                    APPLICATION.ISINARENA.postValue(false)
                    val intenta = Intent()
                    intenta.action = "leaveArena"
                    LocalBroadcastManager.getInstance(this@BackgroundScanService)
                        .sendBroadcast(intenta)
                }
                // The loop reposts itself every minute until a restart or onDestroy removes all
                // callbacks from this handler.
                handler.postDelayed(this, 60000L)
            }
        }
        handler.post(handlerTask)
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        proximityManager?.disconnect()
        proximityManager = null
        super.onDestroy()
    }
}
