// Stand-in for the Kontakt.io beacon SDK (com.kontakt.sdk.android, not served): a listener that ignores
// every event its subclass does not override.
package com.kontakt.sdk.android.ble.manager.listeners.simple;

import com.kontakt.sdk.android.ble.manager.listeners.SpaceListener;
import com.kontakt.sdk.android.common.profile.IBeaconRegion;

public class SimpleSpaceListener implements SpaceListener {
    @Override
    public void onRegionEntered(IBeaconRegion region) {
    }

    @Override
    public void onRegionAbandoned(IBeaconRegion region) {
    }
}
