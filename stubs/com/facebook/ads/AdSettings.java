// Stand-in for the ad service, which is not available here: no ad ever fills.
package com.facebook.ads;

/** Settings of the ad service. */
public final class AdSettings {
    private AdSettings() {
    }

    /** With no ad service there are no test devices to register. */
    public static void addTestDevice(String deviceId) {
    }
}
