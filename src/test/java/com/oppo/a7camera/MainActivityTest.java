/*
 * Runs MainActivity through its one round trip. It must ask for a photo with ACTION_PICK on the
 * external images Uri, take the answer through receiveResult, and finish whatever the answer was.
 * pick() then returns the "Gallery" extra of the GallaryActivity that was opened, or null when
 * nothing was opened. The media-store case registers MediaStoreImages under the "media" authority,
 * so the content Uri's query reaches it.
 */
package com.oppo.a7camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void thePickedPhotoOpensInGallary() {
        // The expected result is the Uri's own path, which PhotoPath returns when the query gives
        // no cursor or no row.
        assertEquals("/sdcard/DCIM/photo.jpg", pick(Activity.RESULT_OK, Uri.parse("file:///sdcard/DCIM/photo.jpg")));
    }

    @Test
    public void aMediaStorePhotoOpensByItsFilePath() {
        Robolectric.setupContentProvider(MediaStoreImages.class, "media");
        // The query on this content Uri reaches MediaStoreImages, whose single row supplies the
        // DATA column, so the path comes from the store and not from the Uri.
        assertEquals("/sdcard/DCIM/media.jpg", pick(Activity.RESULT_OK, Uri.parse("content://media/external/images/media/7")));
    }

    @Test
    public void aCancelledPickOpensNothing() {
        // A cancelled pick carries no data: the launcher still finishes and starts nothing.
        assertNull(pick(Activity.RESULT_CANCELED, null));
    }

    /** Launches MainActivity, answers its photo request, and gives the path that GallaryActivity was opened with. */
    private static String pick(int resultCode, Uri photo) {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent request = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, request.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, request.getData());
        // receiveResult delivers the answer to onActivityResult as if the picker had returned it.
        shadowOf(launcher).receiveResult(request, resultCode, photo == null ? null : new Intent().setData(photo));
        // Finishing is asserted for every outcome, whether a photo was opened or not.
        assertTrue(launcher.isFinishing());
        Intent opened = shadowOf(launcher).getNextStartedActivity();
        if (opened == null) {
            return null;
        }
        assertEquals(GallaryActivity.class.getName(), opened.getComponent().getClassName());
        return opened.getStringExtra("Gallery");
    }

    /** The system's media store, holding one photo. */
    public static class MediaStoreImages extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The cursor takes its columns from the caller's projection while the row holds one
            // value, so a query asking for more than one column would fail at addRow; PhotoPath
            // asks only for DATA.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"/sdcard/DCIM/media.jpg"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        /**
         * The store cannot be written: insert, delete and update change nothing.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
