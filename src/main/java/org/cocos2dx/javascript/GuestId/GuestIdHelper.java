/*
 * Keeps a guest id as the text of one file in a fixed directory on external storage, behind a
 * lazily built singleton whose fields are filled from AppActivity on first use. The static
 * getGuestId and setGuestId first check both storage permissions. If either is missing, they
 * request both under READ_WRITE_GUEST_ID and return a placeholder result without touching the
 * file. onRequestPermissionsResult and onActivityResult take the outcome of those requests. They
 * report a grant as an AppActivity event, or re-request, or show a dialog that leads to the app's
 * settings screen.
 */
package org.cocos2dx.javascript.GuestId;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.cocos2dx.javascript.AppActivity;

public class GuestIdHelper {
    public static final String TAG = "GuestIdHelper";
    /**
     * Shared by the permission request and by the settings screen started from the dialog, so both
     * kinds of result come back under the same code.
     */
    public static final int READ_WRITE_GUEST_ID = 2000;
    private Context mContext = null;
    private PackageManager mPackageManager = null;
    private String mPackageName;

    private static GuestIdHelper mInstance;
    private static AppActivity mAppActivityInstance;
    private static String IdFileName = "guestId" ;

    /**
     * Not synchronized. The first call builds the instance and runs init, which reads
     * AppActivity's static instance and context, so AppActivity.getInstance() must already return
     * the activity or init fails on getPackageManager.
     */
    public static GuestIdHelper getInstance() {
        if (mInstance == null) {
            mInstance = new GuestIdHelper();
            mInstance.init();
        }
        return mInstance;
    }

    /**
     * Returns the stored id. It returns an empty string when the file is new, empty or unreadable,
     * and the literal "nopermission" when storage permission is still missing.
     */
    public static String getGuestId() {
        return getInstance()._getGuestId();
    }

    /**
     * Returns true only after a successful write. It returns false both when permission is missing
     * (a request is then raised) and when the write throws.
     */
    protected static boolean setGuestId(String value) {
        return getInstance()._setGuestId(value);
    }

    protected String _getGuestId() {
        // Missing either permission triggers a request for both. The request is asynchronous, so
        // this call returns at once and the caller must try again after the user answers.
        if ( ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
            || ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                 != PackageManager.PERMISSION_GRANTED ) {
            ActivityCompat.requestPermissions(mAppActivityInstance,
                       new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        READ_WRITE_GUEST_ID);

            return "nopermission";
        }else {
            try {
                // checkIdFile creates the directory and an empty file when absent, so the very
                // first read finds a zero-length file and takes the empty-string branch.
                File idFile= checkIdFile();
                if(idFile.exists() && idFile.length() > 0){
                    FileInputStream stream = new FileInputStream(idFile);
                    // The buffer is sized from the file length and filled by one read call, and
                    // the bytes are decoded with the platform default charset.
                    byte[] b = new byte[(int)idFile.length()];
                    try {
                        stream.read(b);
                    } finally {
                        stream.close();
                    }
                    return new String(b);
                }else{
                    return "";
                }
            } catch(Exception e) {
                // Any exception, including one from creating the file in checkIdFile, is logged
                // and reported as an empty id.
                Log.d("IDError",e.getMessage() + e.getStackTrace().toString());
                return "";
            }
        }
    }

    protected boolean _setGuestId(String value) {
        if ( ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
            || ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                 != PackageManager.PERMISSION_GRANTED ) {
            ActivityCompat.requestPermissions(mAppActivityInstance,
                       new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        READ_WRITE_GUEST_ID);

            return  false;
        }else{
            try {
                File idFile= checkIdFile();
                // FileOutputStream truncates the file, so each write replaces the previous id. A
                // null value throws inside the try and is reported as false.
                FileOutputStream stream = new FileOutputStream(idFile);
                 try {
                     stream.write(value.getBytes());
                 } finally {
                     stream.close();
                 }
                 return true;
            } catch(Exception e) {
                Log.d("IDError",e.getMessage() + e.getStackTrace().toString());
                return false;
            }
        }
    }

    /**
     * Shared by reading and writing, so after a call that does not throw, the directory and id
     * file both exist; a createNewFile failure surfaces as IOException to the caller's catch.
     */
    protected File checkIdFile() throws IOException {
        File gameDirectory =  new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/com.example.dragonlegend");
        if (!gameDirectory.exists()) {
            gameDirectory.mkdirs();
        }
        File idfile= new File(gameDirectory,IdFileName);
        if (!idfile.exists()) {
            idfile.createNewFile();
        } 
        return idfile;
    }

    /**
     * mPackageName is kept for the package: URI that showMyDialog builds for the settings screen.
     */
    public void init(){
        mAppActivityInstance = AppActivity.getInstance();
        mContext = AppActivity.getContext();
        mPackageManager = mAppActivityInstance.getPackageManager();
        mPackageName = mAppActivityInstance.getPackageName();
    }

    /**
     * Ignores its arguments. After any activity result, including a return from the settings
     * screen, permission is checked again and both are re-requested if either is still missing.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(ContextCompat.checkSelfPermission(mContext,
                    Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED 
          || ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                   != PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(mAppActivityInstance,
                       new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        READ_WRITE_GUEST_ID);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults){
        switch (requestCode) {
            case READ_WRITE_GUEST_ID:
                // shouldShowRequestPermissionRationale on the activity exists only from Android M,
                // so below M this result is ignored.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (grantResults.length == 0) {
                        break;
                    }
                    // Results are read by position in request order: read first, write second.
                    // Both granted sends an allowAuth event. A denied read with no rationale to
                    // show opens the settings dialog. Any other denial does nothing.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED 
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                        AppActivity.onEvent("allowAuth","null");
                    } else if (!mAppActivityInstance.shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        showMyDialog(requestCode);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The same check-and-request as the getter and setter, without touching the file, so
     * permission can be asked for before the first id access.
     */
    public void requestPermission() {
     if(ContextCompat.checkSelfPermission(mContext,
                    Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED 
          || ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                   != PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(mAppActivityInstance,
                       new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        READ_WRITE_GUEST_ID);
        }
    }

    /**
     * Dialogs must be built and shown on the UI thread, hence runOnUiThread. Cancel dismisses and
     * immediately shows the dialog again, so Settings is the only way out. It opens this app's
     * details screen, and that result returns to the activity under READ_WRITE_GUEST_ID.
     */
    protected void showMyDialog(final int requestCode){
        mAppActivityInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog mDialog = new AlertDialog.Builder(mAppActivityInstance).create();
                mDialog.setTitle("Configure in settings to allow the game Storage access");
                mDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        showMyDialog(requestCode);
                    }
                });
                mDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Settings", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.parse("package:" + mPackageName);
                        intent.setData(uri);
                        mAppActivityInstance.startActivityForResult(intent,READ_WRITE_GUEST_ID);
                    }
                });
                mDialog.show();
            }
        });
    }

}
