// Stand-in for Fabric's Kit type (io.fabric.sdk.android, no longer served): a library Fabric starts.
package io.fabric.sdk.android;

public abstract class Kit {
}
