/*
 * Checks the filter chain that Filters.ChooseFilter assembles from a look number, four further
 * numbers, five flags and the app's resources, by reading the returned group's filters back by
 * place and by class. Look textures are read as bitmaps through GPUImageTwoInputFilter. Tool
 * values are read from the filters' private fields with ReflectionHelpers, so the checks depend on
 * those field names inside GPUImage. Each test builds its own chains from scratch and shares
 * nothing but the resources.
 */
package com.oppo.a7camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSoftLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

@RunWith(RobolectricTestRunner.class)
public class FiltersTest {
    /**
     * Passed to every ChooseFilter call; the look textures checked below come back as bitmaps
     * built with it.
     */
    private final Resources res = RuntimeEnvironment.getApplication().getResources();

    @Test
    public void chooseFilterBuildsTheWholeChain() {
        // With the first two flags true the chain has six places: a vignette ahead of the three
        // tool filters, a beauty filter after them and the look group last. Reading fields by
        // place means any reordering of the chain breaks these asserts.
        List<GPUImageFilter> chain = Filters.ChooseFilter(30, 100, 50, 75, 0, true, true, false, false, true, res).getFilters();
        assertEquals(6, chain.size());
        assertSame(GPUImageVignetteFilter.class, chain.get(0).getClass());
        assertEquals(1.0f, field(chain.get(1), GPUImageContrastFilter.class, "mContrast"), 0.001f);
        assertEquals(1.0f, field(chain.get(2), GPUImageExposureFilter.class, "mExposure"), 0.001f);
        assertEquals(0.0f, field(chain.get(3), GPUImageSaturationFilter.class, "mSaturation"), 0.001f);
        // field() first checks that place 4 really is a GPUImageBeautyFilter, so a shifted chain
        // fails here as a type mismatch.
        assertEquals(0.7f, field(chain.get(4), GPUImageBeautyFilter.class, "mBeautyLevel"), 0.001f);
        assertEquals(0.8f, field(chain.get(4), GPUImageBeautyFilter.class, "mBrightLevel"), 0.001f);
        // look 30 is filter_0: texture t0 screened, then a soft light of #8f6b6b
        List<GPUImageFilter> look = ((GPUImageFilterGroup) chain.get(5)).getFilters();
        assertSame(GPUImageScreenBlendFilter.class, look.get(0).getClass());
        assertSame(GPUImageSoftLightBlendFilter.class, look.get(1).getClass());
        // The soft-light texture is one flat colour, so its first pixel stands for all of it;
        // alpha 133 must match exactly while the RGB may drift within assertColor's tolerance.
        Host.assertColor(Color.argb(133, 0x8f, 0x6b, 0x6b), texture(look.get(1)).getPixel(0, 0));

        // The same call with the first two flags false drops the vignette and beauty filters and
        // leaves four places; look 0 fills place 3 with a bare GPUImageFilter instead of a group.
        List<GPUImageFilter> plain = Filters.ChooseFilter(0, 100, 50, 50, 50, false, false, false, false, true, res).getFilters();
        assertEquals(4, plain.size());
        assertSame(GPUImageFilter.class, plain.get(3).getClass());
    }

    @Test
    public void theTextureIsTurnedForTheCameraSaveOnly() {
        // Only the eighth to tenth arguments change among these three calls. With the tenth set,
        // or with the eighth set and the tenth clear, look 1's texture keeps its 64 × 48 shape;
        // with the ninth set it comes back turned to 48 × 64, width and height swapped.
        Bitmap gallery = texture(lookOf(Filters.ChooseFilter(1, 100, 50, 50, 50, false, false, false, false, true, res)));
        assertEquals(64, gallery.getWidth());
        assertEquals(48, gallery.getHeight());
        Bitmap camera = texture(lookOf(Filters.ChooseFilter(1, 100, 50, 50, 50, false, false, true, false, false, res)));
        assertEquals(64, camera.getWidth());
        assertEquals(48, camera.getHeight());
        Bitmap saved = texture(lookOf(Filters.ChooseFilter(1, 100, 50, 50, 50, false, false, false, true, false, res)));
        assertEquals(48, saved.getWidth());
        assertEquals(64, saved.getHeight());
    }

    @Test
    public void strengthSetsEachAlphaInItsOwnRange() {
        // Strength 40, the second argument, scales each layer's alpha from that layer's own
        // full-strength value rather than from one shared range.
        List<GPUImageFilter> look = ((GPUImageFilterGroup) Filters.ChooseFilter(3, 40, 50, 50, 50, false, false, false, false, true, res)
                .getFilters().get(3)).getFilters();
        // 255 × 0.4 = 102 for the first layer, which is opaque at full strength.
        assertEquals(102, Color.alpha(texture(look.get(0)).getPixel(0, 0)));
        // The same look's second layer has alpha 84 at full strength in GallaryActivityTest, and
        // 84 × 0.4 = 33.6 ends as 33.
        assertEquals(33, Color.alpha(texture(look.get(1)).getPixel(0, 0)));
    }

    /**
     * Place 3 of a chain built with the first two flags off is the look group; its first layer is
     * the one whose texture the turning test measures.
     */
    private static GPUImageFilter lookOf(GPUImageFilterGroup chain) {
        return ((GPUImageFilterGroup) chain.getFilters().get(3)).getFilters().get(0);
    }

    /**
     * Layers that blend a texture are GPUImageTwoInputFilter subclasses; a layer of any other kind
     * fails here with a ClassCastException rather than an assertion.
     */
    private static Bitmap texture(GPUImageFilter filter) {
        return ((GPUImageTwoInputFilter) filter).getBitmap();
    }

    private static float field(GPUImageFilter filter, Class<?> type, String name) {
        // Checking the class first makes a filter in the wrong place fail as a type mismatch, not
        // as a missing or differently typed field.
        assertSame(type, filter.getClass());
        return ReflectionHelpers.getField(filter, name);
    }
}
