/*
 * Robolectric tests that start AppActivity against the logging library classes and check, through
 * their log lines, what onCreate sets up. They also check how onEvent turns JSON text into
 * Firebase parameters and how GA calls reach GameAnalytics. log() is shared with the other test
 * classes.
 */
package org.cocos2dx.javascript;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.util.Log;

import org.cocos2dx.javascript.GuestId.GuestIdHelper;
import org.cocos2dx.javascript.gameanalytics.GA;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    /** What was logged under the tag, a line a message. */
    public static String log(String tag) {
        // Each message is followed by a newline, so expected strings end in one; a tag with no
        // entries gives an empty string.
        StringBuilder lines = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.append(item.msg).append('\n');
        }
        return lines.toString();
    }

    @Test
    public void startSetsUpAnalyticsAndTheAdAndAsksForStorage() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

        // Works only because setup() has run onCreate, which stored the instance that
        // getVersionName dereferences.
        assertEquals("1.0", AppActivity.getVersionName());
        String ga = log("GameAnalytics");
        assertTrue(ga, ga.contains("configureBuild [1.0]\n"));
        // Arrays.deepToString prints the two empty keys as nothing between the commas.
        assertTrue(ga, ga.contains("initializeWithGameKey [" + activity + ", , ]\n"));
        // UpLTVManager$1 is its anonymous callback class, and exactly one load line is expected.
        assertEquals("load org.cocos2dx.javascript.ad.UpLTVManager$1\n", log("UPInterstitialAd"));
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        assertEquals(GuestIdHelper.READ_WRITE_GUEST_ID, request.requestCode);
    }

    @Test
    public void eventsReachFirebaseWithTheirParametersAsStrings() {
        Robolectric.buildActivity(AppActivity.class).setup();

        // A JSON object, the text null and unparsable text: only the first two should reach
        // Firebase.
        AppActivity.onEvent("level_up", "{\"level\":3,\"mode\":\"hard\"}");
        AppActivity.onEvent("start", "null");
        AppActivity.onEvent("broken", "not json");

        // Two lines, not three, show that the unparsable event was dropped instead of being sent
        // with empty parameters.
        String[] events = log("FirebaseAnalytics").split("\n");
        assertEquals(2, events.length);
        assertTrue(events[0], events[0].startsWith("level_up Bundle[{"));
        // The Bundle's key order is not fixed, so each pair is checked with contains rather than
        // as a whole string.
        assertTrue(events[0], events[0].contains("level=3") && events[0].contains("mode=hard"));
        // The text null is sent as a null Bundle, which prints as null.
        assertEquals("start null", events[1]);
        // Index 1 is checked, so one FireBaseManager entry is expected before the error that the
        // parse failure logs.
        assertEquals(Log.ERROR, ShadowLog.getLogsForTag("FireBaseManager").get(1).type);
    }

    @Test
    public void gameAnalyticsGetsDimensionsAndDesignEvents() {
        Robolectric.buildActivity(AppActivity.class).setup();
        // Clears the configure and initialize lines that setup() logged, so only the calls below
        // are compared.
        ShadowLog.clear();

        GA.setCustomDimension("");
        GA.setCustomDimension("vip");
        GA.trackEvent("boss_killed");

        // Pins which GameAnalytics setter each argument reaches: the empty argument goes to
        // dimension 01, "vip" to dimension 03, and trackEvent becomes a design event.
        assertEquals("setCustomDimension01 []\nsetCustomDimension03 []\naddDesignEventWithEventId [boss_killed]\n",
                log("GameAnalytics"));
    }
}
