package org.cocos2dx.javascript.ad;

import com.up.ads.wrapper.interstitial.UPInterstitialAd;

public class UpLTVManager {
    public static void loadInterstitial() {
        UPInterstitialAd.load(new UpLTVManager$7());
    }
}
