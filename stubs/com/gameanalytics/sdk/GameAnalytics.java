// Stand-in for the GameAnalytics SDK, which no registry here serves: each call logs what it was given.
package com.gameanalytics.sdk;

import android.app.Activity;
import android.util.Log;

import java.util.Arrays;

public final class GameAnalytics {
    /**
     * Every call only logs its name and arguments under the GameAnalytics tag; the real SDK
     * records and sends them.
     */
    private static void log(String call, Object... args) {
        Log.d("GameAnalytics", call + " " + Arrays.deepToString(args));
    }

    public static void configureAvailableCustomDimensions01(String[] values) {
        log("configureAvailableCustomDimensions01", (Object) values);
    }

    public static void configureAvailableCustomDimensions02(String[] values) {
        log("configureAvailableCustomDimensions02", (Object) values);
    }

    public static void configureAvailableCustomDimensions03(String[] values) {
        log("configureAvailableCustomDimensions03", (Object) values);
    }

    public static void configureBuild(String build) {
        log("configureBuild", build);
    }

    public static void initializeWithGameKey(Activity activity, String gameKey, String secretKey) {
        log("initializeWithGameKey", activity, gameKey, secretKey);
    }

    public static void setCustomDimension01(String value) {
        log("setCustomDimension01", value);
    }

    public static void setCustomDimension02(String value) {
        log("setCustomDimension02", value);
    }

    public static void setCustomDimension03(String value) {
        log("setCustomDimension03", value);
    }

    public static void addDesignEventWithEventId(String eventId) {
        log("addDesignEventWithEventId", eventId);
    }
}
