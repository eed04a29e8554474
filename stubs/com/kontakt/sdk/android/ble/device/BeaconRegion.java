// Stand-in for the Kontakt.io beacon SDK (com.kontakt.sdk.android, not served): an iBeacon region (name,
// proximity UUID, major).
package com.kontakt.sdk.android.ble.device;

import com.kontakt.sdk.android.common.profile.IBeaconRegion;

import java.util.UUID;

public class BeaconRegion implements IBeaconRegion {

    private final String identifier;
    private final UUID proximity;
    private final int major;

    private BeaconRegion(String identifier, UUID proximity, int major) {
        this.identifier = identifier;
        this.proximity = proximity;
        this.major = major;
    }

    @Override
    public String getIdentifier() {
        return identifier;
    }

    @Override
    public String toString() {
        return identifier + " " + proximity + " " + major;
    }

    public static class Builder {
        private String identifier;
        private UUID proximity;
        private int major;

        public Builder identifier(String identifier) {
            this.identifier = identifier;
            return this;
        }

        public Builder proximity(UUID proximity) {
            this.proximity = proximity;
            return this;
        }

        public Builder major(int major) {
            this.major = major;
            return this;
        }

        public BeaconRegion build() {
            return new BeaconRegion(identifier, proximity, major);
        }
    }
}
