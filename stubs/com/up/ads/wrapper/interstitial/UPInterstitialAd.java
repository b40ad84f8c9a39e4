// Stand-in for the UP ad SDK's interstitial ad; the ad service is not rebuilt here, so it never has an ad.
package com.up.ads.wrapper.interstitial;

import android.util.Log;

public final class UPInterstitialAd {
    public static void load(UPInterstitialLoadCallback callback) {
        Log.d("UPInterstitialAd", "load " + callback.getClass().getName());
        callback.onLoadError(-1, "no ad");
    }
}
