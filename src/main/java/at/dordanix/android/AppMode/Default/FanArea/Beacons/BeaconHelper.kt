/*
 * Builds a beacon proximity manager that watches a fixed set of iBeacon regions and reacts when
 * the device enters or leaves them. createProximityManager takes the regions from generateRegion,
 * sets balanced monitoring and attaches a space listener. On entry the listener clears the stored
 * "ARG_ABANDON_TIMESTAMP" in Prefs and, when the arena flag is false, marks the user inside and
 * may send a greeting. Leaving only stores the current time under that key.
 * BackgroundScanService's minute loop later reads that time to decide about leaving.
 */
package at.dordanix.android.AppMode.Default.FanArea.Beacons

import android.content.Context
import at.dordanix.android.APPLICATION
import at.dordanix.android.Helpers.getCurrentTimeStamp
import at.dordanix.android.Helpers.sendLocalRestartNotification
import at.dordanix.android.R
import com.kontakt.sdk.android.ble.configuration.ActivityCheckConfiguration
import com.kontakt.sdk.android.ble.configuration.ScanMode
import com.kontakt.sdk.android.ble.configuration.ScanPeriod
import com.kontakt.sdk.android.ble.device.BeaconRegion
import com.kontakt.sdk.android.ble.manager.ProximityManager
import com.kontakt.sdk.android.ble.manager.ProximityManagerFactory
import com.kontakt.sdk.android.ble.manager.listeners.SpaceListener
import com.kontakt.sdk.android.ble.manager.listeners.simple.SimpleSpaceListener
import com.kontakt.sdk.android.common.profile.IBeaconRegion
import com.pixplicity.easyprefs.library.Prefs
import java.util.ArrayList
import java.util.HashMap
import java.util.UUID

/**
 * Every region shares one proximity UUID and differs only in its major number, and the map value
 * becomes the region identifier. HashMap iteration order is unspecified, so the list order is not
 * fixed.
 */
private fun generateRegion(): ArrayList<IBeaconRegion> {
    val regions = ArrayList<IBeaconRegion>()
    val beaconsMajor = HashMap<Int, String>()
    beaconsMajor[101] = "EastEntrance"
    beaconsMajor[102] = "EastCeiling"
    beaconsMajor[103] = "EastCorridor"
    beaconsMajor[104] = "WestEntrance"
    beaconsMajor[105] = "Catwalk"
    beaconsMajor[106] = "WestTribune"
    beaconsMajor[108] = "NorthEntrance"
    beaconsMajor[109] = "NorthCeiling"
    beaconsMajor[110] = "NorthCorridor"
    beaconsMajor[1337] = "SkyboxIndoor"
    for (major in beaconsMajor.keys) {
        val region: IBeaconRegion = BeaconRegion.Builder()
            .identifier(beaconsMajor[major])
            .proximity(UUID.fromString("f7826da6-4fa2-4e98-8024-bc5b71e0893e"))
            .major(major)
            .build()
        regions.add(region)
    }
    return regions
}

fun createProximityManager(context: Context): ProximityManager {
    val proximityManager = ProximityManagerFactory.create(context)
    val regions = generateRegion()
    proximityManager.configuration()
        .scanMode(ScanMode.BALANCED)
        .scanPeriod(ScanPeriod.MONITORING)
        .activityCheckConfiguration(ActivityCheckConfiguration.DEFAULT)
    proximityManager.spaces().iBeaconRegions(regions)
    proximityManager.setSpaceListener(createSpaceListener(context))
    return proximityManager
}

private fun createSpaceListener(context: Context): SpaceListener {
    return object : SimpleSpaceListener() {
        override fun onRegionEntered(region: IBeaconRegion) {
            Prefs.putLong("ARG_ABANDON_TIMESTAMP", 0)
            // The comparison fails when ISINARENA is true or still null, so detection runs only
            // after the flag has been set to false. This keeps repeated entries while inside from
            // greeting again.
            if (APPLICATION.ISINARENA.value == false) handleDetectionSimple(context)
        }

        override fun onRegionAbandoned(region: IBeaconRegion) {
            handleAbandonSimple()
        }

    }
}

private fun handleDetectionSimple(context: Context) {
    APPLICATION.ISINARENA.postValue(true)
    if (APPLICATION.GAMEDAY) {
        // Takes the second team name when the first one matches the home club name, ignoring case;
        // otherwise it takes the first.
        val opponent =
            if(APPLICATION.TEAMNAMES.first.lowercase() == "fc red bull salzburg") APPLICATION.TEAMNAMES.second else APPLICATION.TEAMNAMES.first
        //send message
        val daydiff =
            getCurrentTimeStamp() - Prefs.getLong(BeaconMessages.MESSAGE_GREET.ident, 0)
        // 1000 * 60 * 30 = 1,800,000 ms, which is thirty minutes. A greeting stored 20 minutes ago
        // gives a difference of 1,200,000, so no message is sent.
        if (daydiff > 1000 * 60 * 30) {
            val msg = context.getString(R.string.beacon_info_entry)
            sendLocalRestartNotification(
                context,
                msg.replace("{OPPONENT}", opponent),
                "fcrbs://messagecenter"
            )
            // The time is stored only after sending, so the throttle counts from the last greeting
            // that was actually sent.
            Prefs.putLong(
                BeaconMessages.MESSAGE_GREET.ident,
                getCurrentTimeStamp()
            )
        }
    }
}

private fun handleAbandonSimple() {
    // ISINARENA is not cleared here. The service's loop posts "leaveArena" once this stored time
    // is between 3,600,000 and 21,600,000 ms old.
    Prefs.putLong("ARG_ABANDON_TIMESTAMP", getCurrentTimeStamp())
}
