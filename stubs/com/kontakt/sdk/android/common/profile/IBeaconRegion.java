// Stand-in for the Kontakt.io beacon SDK (com.kontakt.sdk.android, not served): an iBeacon region.
package com.kontakt.sdk.android.common.profile;

public interface IBeaconRegion {
    /** The region's name. */
    String getIdentifier();
}
