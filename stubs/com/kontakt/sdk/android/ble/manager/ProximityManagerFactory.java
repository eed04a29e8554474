// Stand-in for the Kontakt.io beacon SDK (com.kontakt.sdk.android, not served): makes the proximity manager.
package com.kontakt.sdk.android.ble.manager;

import android.content.Context;

public final class ProximityManagerFactory {

    private ProximityManagerFactory() {
    }

    /**
     * The context is ignored here, unlike the Kontakt SDK.
     */
    public static ProximityManager create(Context context) {
        return new ProximityManager();
    }
}
