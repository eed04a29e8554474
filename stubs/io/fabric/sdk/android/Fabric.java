// Stand-in for Fabric (io.fabric.sdk.android, no longer served): with() keeps the kits; no crash server.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private final Kit[] kits;

    private Fabric(Kit[] kits) {
        this.kits = kits;
    }

    /**
     * The context is ignored and no kit is initialized here, unlike Fabric.
     */
    public static Fabric with(Context context, Kit... kits) {
        return new Fabric(kits);
    }
}
