/*
 * Builds an ACTION_SEND intent carrying one JPEG file. It aims the intent either at one named
 * app's package or at the system chooser. Each per-app method is a thin call into shareImage with
 * a package name and a display name.
 */
package com.oppo.a7camera.Utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;

/**
 * Sends a saved JPEG to a sharing app, or through the system's chooser.
 */
public class SocialShare {
    private Context mContext;
    /**
     * Only read when an intent is built, as the stream extra.
     */
    private File mFile;

    public SocialShare(Context context, File file) {
        mContext = context;
        mFile = file;
    }

    public void shareImageWhatsApp() {
        shareImage("com.whatsapp", "WhatsApp");
    }

    public void shareImageFB() {
        shareImage("com.facebook.katana", "Facebook");
    }

    public void shareImageInstagram() {
        shareImage("com.instagram.android", "Instagram");
    }

    public void shareImageLine() {
        shareImage("jp.naver.line.android", "LINE");
    }

    public void shareImageTwitter() {
        shareImage("com.twitter.android", "Twitter");
    }

    public void shareImageMore() {
        // No package is set, so the chooser lists every app that accepts an image/jpeg send.
        mContext.startActivity(Intent.createChooser(imageIntent(), "Share image"));
    }

    private void shareImage(String packageName, String appName) {
        Intent intent = imageIntent();
        // With the package set, startActivity throws ActivityNotFoundException when that app is
        // absent. This is caught below and shown as a toast naming the app.
        intent.setPackage(packageName);
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(mContext, appName + " is not installed", Toast.LENGTH_SHORT).show();
        }
    }

    private Intent imageIntent() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        // The stream is a file Uri built from mFile's path; the file is neither read nor checked
        // to exist here.
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(mFile));
        return intent;
    }
}
