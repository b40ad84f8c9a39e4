package org.cocos2dx.javascript.ad;

import com.up.ads.wrapper.interstitial.UPInterstitialLoadCallback;

final class UpLTVManager$7 implements UPInterstitialLoadCallback {
    @Override
    public void onLoadSuccess(boolean loaded) {
    }

    @Override
    public void onLoadError(int code, String message) {
    }
}
