/*
 * Starts loading an interstitial ad; both callbacks are empty, so whether the load succeeded is
 * not kept anywhere.
 */
package org.cocos2dx.javascript.ad;

import com.up.ads.wrapper.interstitial.UPInterstitialAd;
import com.up.ads.wrapper.interstitial.UPInterstitialLoadCallback;

public class UpLTVManager {
    public static void loadInterstitial() {
        UPInterstitialAd.load(new UPInterstitialLoadCallback() {
            @Override
            public void onLoadSuccess(boolean loaded) {
            }

            @Override
            public void onLoadError(int code, String message) {
            }
        });
    }
}
