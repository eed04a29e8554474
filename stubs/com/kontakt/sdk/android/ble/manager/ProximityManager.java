// Stand-in for the Kontakt.io beacon SDK (com.kontakt.sdk.android, not served). There is no beacon scanner here:
// the manager takes its settings and regions, connects at once and scans nothing, so no region event comes from
// it (a test hands events to getSpaceListener()).
package com.kontakt.sdk.android.ble.manager;

import com.kontakt.sdk.android.ble.configuration.ActivityCheckConfiguration;
import com.kontakt.sdk.android.ble.configuration.ScanMode;
import com.kontakt.sdk.android.ble.configuration.ScanPeriod;
import com.kontakt.sdk.android.ble.connection.OnServiceReadyListener;
import com.kontakt.sdk.android.ble.manager.listeners.SpaceListener;
import com.kontakt.sdk.android.common.profile.IBeaconRegion;

import java.util.Collection;

public class ProximityManager {

    /** The scan settings. */
    public final class Configuration {
        public Configuration scanMode(ScanMode mode) {
            return this;
        }

        public Configuration scanPeriod(ScanPeriod period) {
            return this;
        }

        public Configuration activityCheckConfiguration(ActivityCheckConfiguration check) {
            return this;
        }
    }

    /** The regions to monitor. */
    public final class Spaces {
        public Spaces iBeaconRegions(Collection<IBeaconRegion> regions) {
            return this;
        }
    }

    private SpaceListener spaceListener;
    private boolean connected;

    public Configuration configuration() {
        return new Configuration();
    }

    public Spaces spaces() {
        return new Spaces();
    }

    public void setSpaceListener(SpaceListener listener) {
        spaceListener = listener;
    }

    /** The listener region events go to. */
    public SpaceListener getSpaceListener() {
        return spaceListener;
    }

    public void connect(OnServiceReadyListener listener) {
        connected = true;
        listener.onServiceReady();
    }

    public boolean isConnected() {
        return connected;
    }

    public void startScanning() {
    }

    public void disconnect() {
        connected = false;
    }
}
