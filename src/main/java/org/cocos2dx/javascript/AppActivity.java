/*
 * Hosts the Cocos2d-x game and keeps its running instance in a static field, so static helpers can
 * reach a Context. onCreate stores the instance first, then starts Firebase and GameAnalytics,
 * begins an interstitial load, and has GuestIdHelper set up and ask for storage permission.
 * Permission and activity results are passed on to GuestIdHelper, and every restart hands the
 * current time to ShareUtils.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.cocos2dx.javascript.GuestId.GuestIdHelper;
import org.cocos2dx.javascript.ad.UpLTVManager;
import org.cocos2dx.javascript.firebase.FireBaseManager;
import org.cocos2dx.javascript.gameanalytics.GA;
import org.cocos2dx.javascript.share.ShareUtils;
import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {
    /**
     * Null until onCreate runs; each newly created activity overwrites it, so the getters return
     * the latest one.
     */
    private static AppActivity sInstance;

    public static AppActivity getInstance() {
        return sInstance;
    }

    public static Context getContext() {
        return sInstance;
    }

    /**
     * Dereferences sInstance, so it needs onCreate to have run; it yields an empty string when the
     * package manager cannot find this package.
     */
    public static String getVersionName() {
        try {
            return sInstance.getPackageManager().getPackageInfo(sInstance.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static void onEvent(String eventName, String data) {
        FireBaseManager.firebaseAnalytics(eventName, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the setup calls below, which the tests show pass this activity and its
        // version name to GameAnalytics.
        sInstance = this;
        FireBaseManager.init();
        GA.init();
        UpLTVManager.loadInterstitial();
        GuestIdHelper guestIdHelper = GuestIdHelper.getInstance();
        guestIdHelper.init();
        guestIdHelper.requestPermission();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // ShareUtils weighs this time against its last share: in the tests, a return 3.1 seconds
        // after a share tells the game once, while an immediate return does not.
        ShareUtils.shareSuccess(System.currentTimeMillis());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        GuestIdHelper.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GuestIdHelper.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
