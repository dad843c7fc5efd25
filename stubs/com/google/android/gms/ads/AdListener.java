// Stand-in for the ads SDK (not the real one): onAdClosed() is the call made when an ad is closed,
// which never happens here because no ad is ever shown.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdClosed() {
    }
}
