/*
 * Runs the whole launch path once against a real photo file named with -Dphoto. It resolves the
 * package's launcher intent and checks that it targets MainActivity, then answers MainActivity's
 * pick request with a file Uri for the photo. It opens the resulting GallaryActivity through
 * Host.open and prints what was shown. Each step that can fail ends in an assertion whose message
 * says where.
 */
package com.oppo.a7camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * The app's start in its host, Robolectric: launches MainActivity from the launcher, answers its photo request
 * with -Dphoto=FILE as the system's gallery would, and lets GallaryActivity open that photo.
 * Run it with: mvn -q test -Dtest=Start -Dphoto=FILE (it is kept out of the default test run).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        File photo = new File(System.getProperty("photo", "")).getAbsoluteFile();
        // Reported before MainActivity is built; Host.open reports it again before it builds
        // GallaryActivity.
        Host.reportGlEs2();
        // The launch intent comes from the app's manifest, so this checks that MainActivity is the
        // declared entry point.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.oppo.a7camera");
        assertNotNull("no launcher activity", launch);
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        Intent request = shadowOf(launcher).getNextStartedActivity();
        // A file Uri, answered as the system's gallery would, leads MainActivity to pass the
        // photo's own path in the "Gallery" extra.
        shadowOf(launcher).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent opened = shadowOf(launcher).getNextStartedActivity();
        assertNotNull("MainActivity opened nothing", opened);

        // Host.open stops waiting when the preview becomes visible or when a toast appears.
        GallaryActivity gallary = Host.open(opened);
        // A toast means the photo did not load; its text goes into the failure message.
        if (ShadowToast.getLatestToast() != null) {
            throw new AssertionError(opened.getComponent().getShortClassName() + " could not open " + photo + ": "
                    + ShadowToast.getTextOfLatestToast());
        }
        // Reads the bitmap GPUImage holds, to print the size it was loaded at together with the
        // number of looks the strip offers.
        Bitmap shown = ReflectionHelpers.getField(((GPUImageView) gallary.findViewById(R.id.Gallary_Gpu)).getGPUImage(), "mCurrentBitmap");
        int looks = ((RecyclerView) gallary.findViewById(R.id.Gallary_recycler_view)).getAdapter().getItemCount();
        System.out.println("Opened " + gallary.getClass().getSimpleName() + " with " + photo + ": "
                + shown.getWidth() + "x" + shown.getHeight() + ", " + looks + " looks in the strip");
    }
}
