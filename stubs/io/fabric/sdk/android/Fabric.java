// Stand-in for Fabric (io.fabric.sdk.android.Fabric): crash reporting is not rebuilt; with() only
// keeps the kits it is given.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private static Fabric instance;
    private final Kit[] kits;

    private Fabric(Kit[] kits) {
        this.kits = kits;
    }

    /**
     * Ignores the context and starts no kit, unlike Fabric.
     */
    public static Fabric with(Context context, Kit... kits) {
        if (instance == null) {
            instance = new Fabric(kits);
        }
        return instance;
    }
}
