/*
 * Launches share flows from the game and reports back when a share probably finished. Every share
 * entry point stamps shareStartTime before handing off to another app. shareSuccess later compares
 * a return time against that stamp and, if at least three seconds passed, calls
 * shareUtil.onShareSuccess() in the script engine on the GL thread. Image shares write a bundled
 * drawable to the cache directory as a PNG. They pass it as a FileProvider URI from Android N up,
 * or a plain file URI below.
 */
package org.cocos2dx.javascript.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

import pl.droidsonroids.gif.R;

public class ShareUtils {
    /**
     * Zero means no share is pending; shareSuccess clears it, so one share yields at most one
     * success callback.
     */
    private static long shareStartTime = 0;

    //根据bimap图片生成正方形缩略图，并且压缩质量成jpg格式.
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        // The square side is the shorter bitmap side, so 720x1280 gives 720x720. It is copied from
        // the top-left corner because both rects start at 0,0.
        int w;
        int h;

        if (bmp.getHeight() > bmp.getWidth()) {
            w = bmp.getWidth(); // 取较短的一边作为缩略图的宽高。
            h = bmp.getWidth();
        } else {
            w = bmp.getHeight();
            h = bmp.getHeight();
        }
        // RGB_565 has no alpha, which JPEG cannot store anyway.
        Bitmap tempBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(tempBitmap);

        int quality = 10; // JPEG 压缩质量
        while (true) {
            canvas.drawBitmap(bmp, new Rect(0, 0, w, h), new Rect(0, 0, w, h), null);
            // With needRecycle the source is recycled right after drawing, so the caller must not
            // use bmp afterwards.
            if (needRecycle) {
                bmp.recycle();
            }
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            tempBitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
            tempBitmap.recycle();
            byte[] result = output.toByteArray();

            try {
                output.close();
                return result;
            } catch (Exception e) {
                w = bmp.getHeight();
                h = bmp.getHeight();
            }
        }
    }
    /**
     * Appends the current time to type, so "img" at 1000 ms gives "img1000"; a null type gives
     * just the time.
     */
    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
    /**
     * Writes the decoded resource as a PNG into the cache dir under name, overwriting any earlier
     * file, and makes it readable by all. Any failure returns null.
     */
    public static File shareDrawable(Context context, int drawableId, String name) {
        File f = null;
        try {
            Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), drawableId);
            f = new File(context.getCacheDir(), name);
            FileOutputStream fos = new FileOutputStream(f);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            f.setReadable(true, false);
        } catch (Exception e) {
            e.printStackTrace();
            f = null;
        }
        return f;
    }


    //照片分享
    public static void shareFBImageContent(String uri){
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("image/png");
        i.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
        shareFB(i);
    }


    //链接分享
    public static void shareFBLinkContent(String url,String desc){
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_TEXT, url);
        i.putExtra("Kdescription", desc);
        shareFB(i);
    }

    /**
     * Pins the intent to one fixed package. NEW_TASK lets startActivity run from a non-activity
     * context. If that package is absent, startActivity throws ActivityNotFoundException, which is
     * not caught here.
     */
    private static void shareFB(Intent i) {
        shareStartTime = System.currentTimeMillis();
        i.setPackage("com.facebook.katana");
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppActivity.getContext().startActivity(i);
    }
    public static void shareMsg(String shareTitle, String subject, String text, String fileName) {
        shareStartTime = System.currentTimeMillis();

        ArrayList<Uri> uriList = new ArrayList<>();
        File f = shareDrawable(AppActivity.getContext(), R.drawable.share_1, fileName);
        Uri uri = null;
        // From N, file URIs cannot be handed to other apps, so a FileProvider URI is built. A null
        // f makes getUriForFile throw, which is caught here and leaves uri null, so the image list
        // stays empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                uri = FileProvider.getUriForFile(AppActivity.getContext(), AppActivity.getContext().getApplicationContext().getPackageName() + ".FileProvider", f);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (f != null) {
            uri = Uri.fromFile(f);
        }
        if (uri != null) {
            uriList.add(uri);
        }

        AndroidShare.Builder builder = new AndroidShare.Builder(AppActivity.getContext())
                .setPlatform(AndroidShare.PLATFORM_CHOOSER)
                .setContent(text)
                .setTitle(shareTitle);
        builder.setImageUris(uriList);

        builder.build().share();


    }

    public static void shareMsg2(String shareTitle, String subject, String text, String fileName) {
        Log.d("AppActivity", "***************share Msg");
        shareStartTime = System.currentTimeMillis();
        Intent i = new Intent(Intent.ACTION_SEND);
        // Each path that cannot attach the image falls back to text/plain. Subject, text and title
        // are set either way.
        if (fileName != null && !fileName.equals("")) {
            Log.d("AppActivity", "***************share Msg1");
            File f = shareDrawable(AppActivity.getContext(), R.drawable.share_1, fileName);
            if(f!=null && f.exists() && f.isFile())
            {
                Log.d("AppActivity", "***************share Msg2");
                i.setType("image/png");
                Uri uri = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    try {

                        uri = FileProvider.getUriForFile(AppActivity.getContext(), AppActivity.getContext().getApplicationContext().getPackageName() + ".fileProvider", f);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    uri = Uri.fromFile(f);
                }
                if (uri != null) {
                    i.putExtra(Intent.EXTRA_STREAM, uri);
                } else {
                    i.setType("text/plain");
                }
                i.putExtra("Kdescription", text+"https://www.baidu.com");
            } else {
                i.setType("text/plain");
            }

        } else {
            i.setType("text/plain");
        }

        i.putExtra(Intent.EXTRA_SUBJECT, subject);
        i.putExtra(Intent.EXTRA_TEXT, text);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        AppActivity.getContext().startActivity(Intent.createChooser(i, shareTitle));
    }
    /**
     * returnTime must be on the System.currentTimeMillis clock. With a start of 10000, a return of
     * 12500 is only 2500 ms and fires nothing, while 13000 fires. The stamp is cleared first, so a
     * repeat call does nothing.
     */
    public static void shareSuccess(long returnTime) {
        long startTime = shareStartTime;
        shareStartTime = 0;
        if(startTime != 0 && (returnTime - startTime)>=3000) {
            // evalString runs script, so it is posted to the GL thread where the JS engine runs.
            AppActivity.getInstance().runOnGLThread(new Runnable() {
                public void run() {

                    Cocos2dxJavascriptJavaBridge.evalString("shareUtil.onShareSuccess()");

                }
            });
        }
    }
}
