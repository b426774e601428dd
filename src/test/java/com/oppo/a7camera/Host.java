package com.oppo.a7camera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * What the host gives the app under Robolectric: a device with OpenGL ES 2, a photo on disk, and time for the
 * background work (Glide, the save) to come back to the main thread.
 */
final class Host {

    /**
     * Must run before an activity is built; open() does this first.
     */
    static void reportGlEs2() {
        ConfigurationInfo info = new ConfigurationInfo();
        // 0x20000 is version 2.0 in reqGlEsVersion's form, major << 16 | minor.
        info.reqGlEsVersion = 0x20000;
        ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setDeviceConfigurationInfo(info);
    }

    static File writeJpeg(File file, int width, int height) throws IOException {
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The colour the tests look for at the photo's centre.
        photo.eraseColor(Color.rgb(200, 120, 60));
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 20 ms, about 10 s; gives false on time-out and leaves the failing to
        // the caller.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last idle, so work posted during the final sleep still runs.
        shadowOf(Looper.getMainLooper()).idle();
        return done.getAsBoolean();
    }

    /** Lets the main thread's animations run to their end. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Opens GallaryActivity on a photo path, as the launcher does, and waits for Glide to load it. */
    static GallaryActivity openPhoto(String path) throws InterruptedException {
        return open(new Intent(RuntimeEnvironment.getApplication(), GallaryActivity.class).putExtra("Gallery", path));
    }

    static GallaryActivity open(Intent intent) throws InterruptedException {
        reportGlEs2();
        GallaryActivity activity = Robolectric.buildActivity(GallaryActivity.class, intent).setup().get();
        // A toast also ends the wait, so a failed load returns early instead of taking the full 10
        // s.
        waitFor(() -> activity.findViewById(R.id.Gallary_Gpu).getVisibility() == View.VISIBLE
                || ShadowToast.getLatestToast() != null);
        return activity;
    }

    /** A colour as a bitmap holds it: the alpha exact, each channel within JPEG's and premultiplying's rounding. */
    static void assertColor(int expected, int actual) {
        assertEquals(Color.alpha(expected), Color.alpha(actual));
        // 10 allows for JPEG and premultiplied rounding on each channel.
        assertEquals(Color.red(expected), Color.red(actual), 10);
        assertEquals(Color.green(expected), Color.green(actual), 10);
        assertEquals(Color.blue(expected), Color.blue(actual), 10);
    }
}
