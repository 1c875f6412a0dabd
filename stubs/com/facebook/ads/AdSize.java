// Stand-in for the ad service, which is not available here: no ad ever fills.
package com.facebook.ads;

/** The banner sizes that the app asks for. */
public enum AdSize {
    BANNER_HEIGHT_50
}
