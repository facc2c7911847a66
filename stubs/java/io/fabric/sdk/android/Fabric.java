// Stand-in for the crash reporting service's entry point (Fabric, not served): it accepts the kits
// and starts nothing, so nothing is reported.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private Fabric() {
    }

    public static Fabric with(Context context, Kit... kits) {
        return new Fabric();
    }
}
