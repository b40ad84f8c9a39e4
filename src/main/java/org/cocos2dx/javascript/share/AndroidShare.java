/*
 * Builds and starts one send intent that carries text and a list of image URIs. The Builder
 * gathers the context, platform, text, title and URIs, and build() hands it to a private
 * constructor. share() reads the Builder's fields directly, so any later setter call on the same
 * Builder changes what the next share sends.
 */
package org.cocos2dx.javascript.share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

public class AndroidShare {
    /** Any app, picked by the user in the system chooser. */
    public static final int PLATFORM_CHOOSER = 7;

    private final Builder mBuilder;

    private AndroidShare(Builder builder) {
        mBuilder = builder;
    }

    public void share() {
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_TEXT, mBuilder.mContent);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, mBuilder.mImageUris);
        // Lets the receiving app read the content URIs in EXTRA_STREAM, such as the FileProvider
        // ones the tests share.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // mPlatform defaults to 0, so the chooser appears only after setPlatform(7); any other
        // value starts the bare intent and leaves the system to resolve it.
        if (mBuilder.mPlatform == PLATFORM_CHOOSER) {
            intent = Intent.createChooser(intent, mBuilder.mTitle);
        }
        // Added after the chooser wrap, so the flag lands on the intent that is actually started;
        // it is needed when mContext is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mBuilder.mContext.startActivity(intent);
    }

    public static class Builder {
        private final Context mContext;
        private int mPlatform;
        private String mContent;
        private String mTitle;
        /**
         * Starts as an empty list, so EXTRA_STREAM carries an empty list when no URIs are set.
         */
        private ArrayList<Uri> mImageUris = new ArrayList<>();

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setPlatform(int platform) {
            mPlatform = platform;
            return this;
        }

        public Builder setContent(String content) {
            mContent = content;
            return this;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setImageUris(ArrayList<Uri> imageUris) {
            // Keeps the caller's list itself, so later changes to that list show up in the share.
            mImageUris = imageUris;
            return this;
        }

        public AndroidShare build() {
            return new AndroidShare(this);
        }
    }
}
