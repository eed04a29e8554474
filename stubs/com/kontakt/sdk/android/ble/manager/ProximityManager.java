// Stand-in for the Kontakt.io beacon SDK (com.kontakt.sdk.android, not served). There is no beacon scanner here:
// the manager takes its settings and regions and connects at once. While it scans, it reads the system property
// "beacon.regions" (REGIONS: the names of the regions in range, comma-separated, e.g. Catwalk,WestTribune) on the
// main thread at once and then every second, and reports each monitored region that came into range as entered and
// each that went out of range (left out of the property, or the property cleared) as abandoned. Without the property
// no region event comes from it (a test can also hand events to getSpaceListener()).
package com.kontakt.sdk.android.ble.manager;

import android.os.Handler;
import android.os.Looper;

import com.kontakt.sdk.android.ble.configuration.ActivityCheckConfiguration;
import com.kontakt.sdk.android.ble.configuration.ScanMode;
import com.kontakt.sdk.android.ble.configuration.ScanPeriod;
import com.kontakt.sdk.android.ble.connection.OnServiceReadyListener;
import com.kontakt.sdk.android.ble.manager.listeners.SpaceListener;
import com.kontakt.sdk.android.common.profile.IBeaconRegion;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ProximityManager {

    /** The system property naming the regions in range. */
    public static final String REGIONS = "beacon.regions";

    /** The scan settings. */
    public final class Configuration {
        /**
         * Each setter here ignores its argument and only returns this, while the Kontakt SDK
         * applies the scan mode, scan period and activity check to its scanning.
         */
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
            monitored = regions;
            return this;
        }
    }

    private SpaceListener spaceListener;
    private boolean connected;
    private Collection<IBeaconRegion> monitored = Collections.emptyList();
    private final Set<IBeaconRegion> inRange = new HashSet<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** One scan: the regions the property names now, compared with those of the last scan. */
    private final Runnable scan = new Runnable() {
        @Override
        public void run() {
            List<String> names = Arrays.asList(System.getProperty(REGIONS, "").split(","));
            for (IBeaconRegion region : monitored) {
                boolean near = names.contains(region.getIdentifier());
                if (near && inRange.add(region)) {
                    spaceListener.onRegionEntered(region);
                } else if (!near && inRange.remove(region)) {
                    spaceListener.onRegionAbandoned(region);
                }
            }
            handler.postDelayed(this, 1000);
        }
    };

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
        handler.post(scan);
    }

    public void disconnect() {
        connected = false;
        handler.removeCallbacks(scan);
    }
}
