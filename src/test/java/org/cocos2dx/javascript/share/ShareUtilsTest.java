/*
 * Tests ShareUtils' static share calls by reading the intents that the running AppActivity
 * started. The covered cases are the multi-item and single-item chooser shares, the rule that
 * tells the game about a share when the player comes back, the direct Facebook intents, and the
 * square JPEG thumbnail. The activity comes from setup(), so ShareUtils reaches it through
 * AppActivity's static instance.
 */
package org.cocos2dx.javascript.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.AppActivityTest;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ShareUtilsTest {
    private ActivityController<AppActivity> controller;
    private ShadowActivity shadowActivity;
    private File picture;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        shadowActivity = shadowOf(controller.get());
        // shareMsg is expected to write the picture to this cache file, named by its last
        // argument.
        picture = new File(controller.get().getCacheDir(), "share.png");
    }

    /** The share inside the chooser that was started last, after checking the chooser's title. */
    private Intent chosenShare(String title) {
        // getNextStartedActivity removes the oldest recorded start, so each call consumes exactly
        // one share.
        Intent chooser = shadowActivity.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(title, chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        // The chooser wraps the real share in EXTRA_INTENT, and that inner intent is what gets
        // checked.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void shareMsgOffersTheTextAndThePictureInTheChooser() {
        ShareUtils.shareMsg("Share with", "subject", "Come play", "share.png");

        Intent share = chosenShare("Share with");
        assertEquals("Come play", share.getStringExtra(Intent.EXTRA_TEXT));
        List<Uri> pictures = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // The picture is offered as a content URI under the FileProvider authority and the share
        // path, not as a file path.
        assertEquals(List.of(Uri.parse("content://org.cocos2dx.javascript.FileProvider/share/share.png")), pictures);
        // Without this flag the receiving app could not open the content URI.
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Confirms that shareMsg saved a decodable bitmap at the cache path set up in start().
        assertEquals(96, BitmapFactory.decodeFile(picture.getPath()).getWidth());
    }

    @Test
    public void shareMsg2SharesThePictureOrPlainText() {
        ShareUtils.shareMsg2("Share with", "subject", "Come play", "share.png");
        Intent share = chosenShare("Share with");
        assertEquals("image/png", share.getType());
        // Unlike shareMsg, this method puts a single URI in EXTRA_STREAM, and its authority is
        // spelled fileProvider; the assertion pins that spelling exactly.
        assertEquals(Uri.parse("content://org.cocos2dx.javascript.fileProvider/share/share.png"),
                share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("subject", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Come play", share.getStringExtra(Intent.EXTRA_TEXT));

        // An empty picture name switches the share to plain text with no stream.
        ShareUtils.shareMsg2("Share with", "subject", "Come play", "");
        share = chosenShare("Share with");
        assertEquals("text/plain", share.getType());
        assertNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void aReturnThreeSecondsAfterAShareTellsTheGame() throws InterruptedException {
        ShareUtils.shareMsg2("Share with", "subject", "Come play", "");
        // Runs the restart at once, well inside three seconds of the share, so nothing is sent to
        // the game.
        controller.pause().stop().restart().resume();
        assertEquals("", AppActivityTest.log("Cocos2dxJavascriptJavaBridge"));

        ShareUtils.shareMsg2("Share with", "subject", "Come play", "");
        // 3100 ms passes the three-second mark with 100 ms to spare.
        Thread.sleep(3100);
        // pause, stop, restart and resume drive AppActivity.onRestart, which hands the time to
        // ShareUtils.shareSuccess.
        controller.pause().stop().restart().resume();
        // The bridge logs the script it would evaluate, so one line means the game was told once.
        assertEquals("shareUtil.onShareSuccess()\n", AppActivityTest.log("Cocos2dxJavascriptJavaBridge"));

        // with no share since the last return, a return tells the game nothing
        controller.pause().stop().restart().resume();
        assertEquals("shareUtil.onShareSuccess()\n", AppActivityTest.log("Cocos2dxJavascriptJavaBridge"));
    }

    @Test
    public void photoAndLinkSharesReachFacebooksApp() {
        ShareUtils.shareFBImageContent("content://photos/7");
        Intent photo = shadowActivity.getNextStartedActivity();
        // The explicit package sends the share straight to Facebook's app, with no chooser.
        assertEquals("com.facebook.katana", photo.getPackage());
        assertEquals(Intent.ACTION_SEND, photo.getAction());
        assertEquals(Uri.parse("content://photos/7"), photo.getParcelableExtra(Intent.EXTRA_STREAM));

        ShareUtils.shareFBLinkContent("https://game.example/invite", "Join me");
        Intent link = shadowActivity.getNextStartedActivity();
        assertEquals("com.facebook.katana", link.getPackage());
        assertEquals("https://game.example/invite", link.getStringExtra(Intent.EXTRA_TEXT));
        // The description travels under the extra key Kdescription, next to the link in
        // EXTRA_TEXT.
        assertEquals("Join me", link.getStringExtra("Kdescription"));
    }

    @Test
    public void bmpToByteArrayMakesASquareJpegOfTheShorterSide() {
        Bitmap wide = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);

        // true asks for the input bitmap to be recycled, which the last assertion checks.
        byte[] jpeg = ShareUtils.bmpToByteArray(wide, true);

        assertEquals((byte) 0xFF, jpeg[0]);
        // FF D8 is the JPEG start-of-image marker, so the bytes are JPEG whatever format the input
        // had.
        assertEquals((byte) 0xD8, jpeg[1]);
        Bitmap thumb = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // 100 is the shorter side of the 200 by 100 input, so the thumbnail is cropped to a 100 by
        // 100 square.
        assertEquals(100, thumb.getWidth());
        assertEquals(100, thumb.getHeight());
        assertTrue(wide.isRecycled());
    }
}
