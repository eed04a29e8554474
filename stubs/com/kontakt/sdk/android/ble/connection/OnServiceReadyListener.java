// Stand-in for the Kontakt.io beacon SDK (com.kontakt.sdk.android, not served).
package com.kontakt.sdk.android.ble.connection;

public interface OnServiceReadyListener {
    void onServiceReady();
}
