// Stand-in for the ad service, which is not available here: no ad ever fills.
package com.facebook.ads;

/** An ad placement: a banner or an interstitial. */
public interface Ad {
}
