// Stand-in for Fabric (io.fabric.sdk.android.Fabric, obfuscated as a.a.a.a.f): crash reporting
// is not rebuilt; with() only keeps the kits it is given.
package a.a.a.a;

import android.content.Context;

public class f {
    private static f instance;
    private final Object[] kits;

    private f(Object[] kits) {
        this.kits = kits;
    }

    /** Fabric.with(context, kits...). */
    public static f a(Context context, Object... kits) {
        if (instance == null) {
            instance = new f(kits);
        }
        return instance;
    }
}
