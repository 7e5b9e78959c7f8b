// Stand-in for Google Mobile Ads' ad listener, which no registry reached here serves: the
// callback that InterstitialAd calls when its ad is closed.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdClosed() {
    }
}
