// Stand-in for the UP ad SDK's interstitial load callback; the ad service is not rebuilt here.
package com.up.ads.wrapper.interstitial;

public interface UPInterstitialLoadCallback {
    void onLoadSuccess(boolean loaded);

    void onLoadError(int code, String message);
}
