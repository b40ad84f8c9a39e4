/*
 * Tests GuestIdHelper through a running AppActivity. Without storage permission, reads and writes
 * are refused and each refusal asks again. With permission, the id round-trips through a file on
 * external storage. A full grant sends an allowAuth event. A partial one opens a dialog chain that
 * leads to the app's settings page, and coming back from it asks once more.
 */
package org.cocos2dx.javascript.GuestId;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;

import java.io.File;
import java.nio.file.Files;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.AppActivityTest;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GuestIdHelperTest {
    /**
     * Same order as the request that onCreate makes, because assertArrayEquals compares position
     * by position.
     */
    private static final String[] STORAGE = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};
    private AppActivity activity;
    private ShadowActivity shadowActivity;

    @Before
    public void start() {
        // setup() runs onCreate, which already asks for storage once, so each test compares
        // against that earlier request.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        shadowActivity = shadowOf(activity);
    }

    /**
     * assertNotSame proves a fresh request was recorded since before, rather than the one left
     * from onCreate being found again.
     */
    private void assertAskedAgainSince(PermissionsRequest before) {
        PermissionsRequest request = shadowActivity.getLastRequestedPermission();
        assertNotSame(before, request);
        assertArrayEquals(STORAGE, request.requestedPermissions);
        assertEquals(GuestIdHelper.READ_WRITE_GUEST_ID, request.requestCode);
    }

    @Test
    public void withoutThePermissionNothingIsReadOrStoredAndItIsAskedFor() {
        PermissionsRequest atStart = shadowActivity.getLastRequestedPermission();
        // Without the permission the helper returns this fixed marker instead of reading the file.
        assertEquals("nopermission", GuestIdHelper.getGuestId());
        assertAskedAgainSince(atStart);

        PermissionsRequest afterGet = shadowActivity.getLastRequestedPermission();
        // A refused write returns false and, as the next line checks, asks for the permission
        // again.
        assertFalse(GuestIdHelper.setGuestId("guest-42"));
        assertAskedAgainSince(afterGet);
    }

    @Test
    public void withThePermissionTheIdIsStoredAndReadBack() throws Exception {
        // Granting on the application makes the helper's permission checks pass without going
        // through the dialog flow.
        shadowOf(activity.getApplication()).grantPermissions(STORAGE);

        // No file exists yet, so the read gives an empty string rather than the marker.
        assertEquals("", GuestIdHelper.getGuestId());
        assertTrue(GuestIdHelper.setGuestId("guest-42"));
        assertEquals("guest-42", GuestIdHelper.getGuestId());
        File idFile = new File(Environment.getExternalStorageDirectory(), "com.example.dragonlegend/guestId");
        // The file holds exactly the id, with no newline or other framing.
        assertEquals("guest-42", new String(Files.readAllBytes(idFile.toPath())));
    }

    @Test
    public void grantingBothSendsAllowAuth() {
        // Calls the activity's override so that its forwarding to GuestIdHelper is covered too.
        activity.onRequestPermissionsResult(GuestIdHelper.READ_WRITE_GUEST_ID, STORAGE,
                new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});

        // A full grant logs allowAuth with null parameters.
        assertTrue(AppActivityTest.log("FirebaseAnalytics").contains("allowAuth null\n"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void refusedForGoodTheDialogLeadsToSettingsAndTheReturnAsksAgain() {
        // One denied entry is enough to take the refusal path.
        activity.onRequestPermissionsResult(GuestIdHelper.READ_WRITE_GUEST_ID, STORAGE,
                new int[]{PERMISSION_GRANTED, PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());

        // The negative button does not end the flow: a new dialog is expected in its place.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the messages posted to the main looper, so the next dialog is shown before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(dialog, again);
        assertTrue(again.isShowing());

        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult settings = shadowActivity.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        // The data URI names this app's package, so the settings page opens on this app.
        assertEquals("package:org.cocos2dx.javascript", settings.intent.getDataString());
        assertEquals(GuestIdHelper.READ_WRITE_GUEST_ID, settings.requestCode);

        PermissionsRequest beforeReturn = shadowActivity.getLastRequestedPermission();
        // Returns from settings with RESULT_CANCELED; even a cancelled return leads to a new
        // request.
        shadowActivity.receiveResult(settings.intent, Activity.RESULT_CANCELED, new Intent());
        assertAskedAgainSince(beforeReturn);
    }
}
