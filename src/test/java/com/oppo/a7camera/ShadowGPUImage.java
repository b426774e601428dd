package com.oppo.a7camera;

import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import jp.co.cyberagent.android.gpuimage.GPUImage;

/**
 * Stand-in for the GPU, which Robolectric's host does not have: GPUImage.getBitmapWithFilterApplied() renders
 * through EGL, so here it hands back the photo that was set, unfiltered. Used by the tests and the start.
 */
@Implements(GPUImage.class)
public class ShadowGPUImage {
    @RealObject
    private GPUImage realImage;

    @Implementation
    protected Bitmap getBitmapWithFilterApplied() {
        // Hands back the set photo at its own size and pixels, which the save checks rely on.
        return ReflectionHelpers.getField(realImage, "mCurrentBitmap");
    }
}
