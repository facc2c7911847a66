// Stand-in for the crash reporting service's kit base class (Fabric, not served).
package io.fabric.sdk.android;

public abstract class Kit {
}
