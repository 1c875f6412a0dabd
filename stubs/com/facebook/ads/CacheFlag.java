// Stand-in for the ad service, which is not available here: no ad ever fills.
package com.facebook.ads;

/** What an interstitial may cache while it loads. */
public enum CacheFlag {
    VIDEO
}
