// Stand-in for the ad service, which is not available here: no ad ever fills.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** A banner that never fills, so it stays hidden and takes no room. */
public class AdView extends View implements Ad {
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        setVisibility(GONE);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        // Fails at once, every time; the real one fetches over the network.
        if (listener != null)
            listener.onError(this, new AdError("No fill: this build has no ad service"));
    }

    public void destroy() {
        listener = null;
    }
}
