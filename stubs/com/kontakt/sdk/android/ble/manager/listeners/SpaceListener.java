// Stand-in for the Kontakt.io beacon SDK (com.kontakt.sdk.android, not served): region events.
package com.kontakt.sdk.android.ble.manager.listeners;

import com.kontakt.sdk.android.common.profile.IBeaconRegion;

public interface SpaceListener {
    void onRegionEntered(IBeaconRegion region);

    void onRegionAbandoned(IBeaconRegion region);
}
