/*
 * Builds GPUImage filter chains for camera preview, saved captures and gallery pictures from a
 * preset number and several 0–100 slider values. ChooseFilter assembles one GPUImageFilterGroup:
 * an optional vignette, contrast, exposure and saturation, an optional beauty pass, then one
 * preset group. Each preset group comes from a filter_N method. Those methods stack two-input
 * blend filters whose second input is either a decoded drawable texture (createTextureBlendFilter)
 * or a single solid-color pixel (createBlendFilter). Both inputs are faded by makeTransparent, and
 * textures are reoriented by flip and Rotate according to the camera flags. All chain-building
 * methods are static and share no state, so every call builds fresh filters and bitmaps.
 */
package com.oppo.a7camera;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;

import com.oppo.a7camera.Utils.GPUImageFiltersTools;

import jp.co.cyberagent.android.gpuimage.GPUImageAddBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorDodgeBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDarkenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExclusionBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageHardLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLightenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageOpacityFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSoftLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

/**
 * Instance fields are filled by the constructor for callers that hold a Filters object; none of
 * the chain-building methods below need an instance.
 */
public class Filters {
    Context mContext;
    GPUImageFiltersTools.FilterAdjuster filterAdjuster;
    GPUImageOpacityFilter opacityFilter;
    GPUImageFiltersTools filtersTools;

    /**
     * Axis used by flip: VERTICAL scales y by −1 (top and bottom swap), HORIZONTAL scales x by −1
     * (left and right swap).
     */
    public enum Direction {
        VERTICAL, HORIZONTAL
    }

    /**
     * Creates a new tools helper and opacity filter for each instance; filterAdjuster is not
     * assigned by this constructor and stays null here.
     */
    public Filters(Context context) {
        mContext = context;
        filtersTools = new GPUImageFiltersTools();
        opacityFilter = new GPUImageOpacityFilter();
    }

    /**
     * Returns a new group for preset N, with Contrast, Exposure, Saturation and Opacity given as
     * percentages that FilterRange maps onto each parameter's range. camera, cam_save and gallery
     * are only passed on to the preset method, where they decide how a texture is oriented. mRes
     * is needed to decode the preset textures.
     */
    public static GPUImageFilterGroup ChooseFilter(int N, int Opacity, int Contrast, int Exposure, int Saturation,
                                                   boolean SetVignette, boolean SetBeauty, boolean camera, boolean cam_save,
                                                   boolean gallery, Resources mRes) {
        // Filters in the group run in the order they are added, so the vignette acts first, then
        // the tone adjustments, and the preset blends act last on the adjusted frame.
        GPUImageFilterGroup group = new GPUImageFilterGroup();
        if (SetVignette) {
            GPUImageVignetteFilter filter1 = new GPUImageVignetteFilter();
            // Worked value: 0.75 + (0 − 0.75) × 80 / 100 = 0.15; min is above max here, so a
            // larger percentage gives a smaller start.
            filter1.setVignetteStart(Floatrange(80, 0.75F, 0.0F));
            PointF centerPoint = new PointF();
            centerPoint.x = 0.5f;
            centerPoint.y = 0.5f;
            // The values are fixed and ignore the sliders: center at the frame middle (0.5, 0.5),
            // a black vignette color, start 0.3 and end 0.75.
            GPUImageFilter extraDarkVignette = new GPUImageVignetteFilter(centerPoint,
                    new float[]{0.0f, 0.0f, 0.0f}, 0.3F, 0.75F);
            group.addFilter(extraDarkVignette);

        }
        // At 50 each slider lands mid-range: contrast 0.5 + 1.0 × 0.5 = 1.0, exposure −2 + 4 × 0.5
        // = 0.0, saturation 0 + 2 × 0.5 = 1.0. Values are not clamped, so Contrast 120
        // extrapolates to 1.7.
        group.addFilter(new GPUImageContrastFilter(FilterRange(Contrast, 0.5F, 1.5F)));
        group.addFilter(new GPUImageExposureFilter(FilterRange(Exposure, -2.0F, 2.0F)));
        group.addFilter(new GPUImageSaturationFilter(FilterRange(Saturation, 0.0F, 2.0F)));
        // Beauty strength is fixed rather than taken from a slider: FilterRange(70, 0, 1) = 0.7
        // and FilterRange(80, 0, 1) = 0.8.
        if (SetBeauty) {
            GPUImageBeautyFilter beautyFilter = new GPUImageBeautyFilter();
            beautyFilter.setBeautyLevel(FilterRange(70, 0, 1));
            beautyFilter.setBrightLevel(FilterRange(80, 0, 1));
            group.addFilter(beautyFilter);
        }
        // Preset numbers 0–29 call the filter method with the same number, 30 calls filter_0, and
        // 31–37 call filter_30 through filter_36 (one less than N). Any other N adds no preset,
        // leaving only the adjustments. The single Opacity percentage scales every layer of the
        // chosen preset.
        switch (N) {
            case 0:
                // Pass-through filter, so preset 0 shows only the adjustments added above.
                group.addFilter(new GPUImageFilter());
                break;
            case 1:
                group.addFilter(filter_1(Opacity, mRes, camera, cam_save, gallery));
                break;
            case 2:
                group.addFilter(filter_2(Opacity, mRes, camera, cam_save, gallery));
                break;
            case 3:
                group.addFilter(filter_3(Opacity, mRes, camera, cam_save, gallery));
                break;
            case 4:
                group.addFilter(filter_4(Opacity, mRes, camera, cam_save, gallery));
                break;
            case 5:
                group.addFilter(filter_5(Opacity, mRes, camera, cam_save, gallery));
                break;
            case 6:
                group.addFilter(filter_6(Opacity, mRes, camera, cam_save, gallery));
                break;
            case 7:
                group.addFilter(filter_7(Opacity, mRes, camera, cam_save, gallery));
                break;
            case 8:
                group.addFilter(filter_8(Opacity, mRes, camera, cam_save, gallery));
                break;
            case 9:
                group.addFilter(filter_9(Opacity, mRes, camera, cam_save, gallery));
                break;
            case 10:
                group.addFilter(filter_10(Opacity, mRes, camera, cam_save, gallery));
                break;
            case 11:
                group.addFilter(filter_11(Opacity, mRes, camera, cam_save, gallery));
                break;
            case 12:
                group.addFilter(filter_12(Opacity, mRes, camera, cam_save, gallery));
                break;
            case 13:
                group.addFilter(filter_13(Opacity, mRes, camera, cam_save, gallery));
                break;
            case 14:
                group.addFilter(filter_14(Opacity, mRes, camera, cam_save, gallery));
                break;
            case 15:
                group.addFilter(filter_15(Opacity, mRes, camera, cam_save, gallery));
                break;
            case 16:
                group.addFilter(filter_16(Opacity, mRes, camera, cam_save, gallery));
                break;
            case 17:
                group.addFilter(filter_17(Opacity, mRes, camera, cam_save, gallery));
                break;
            case 18:
                group.addFilter(filter_18(Opacity, mRes, camera, cam_save, gallery));
                break;
            case 19:
                group.addFilter(filter_19(Opacity, mRes, camera, cam_save, gallery));
                break;
            case 20:
                group.addFilter(filter_20(Opacity, mRes, camera, cam_save, gallery));
                break;
            case 21:
                group.addFilter(filter_21(Opacity, mRes, camera, cam_save, gallery));
                break;
            case 22:
                group.addFilter(filter_22(Opacity, mRes, camera, cam_save, gallery));
                break;
            case 23:
                group.addFilter(filter_23(Opacity, mRes, camera, cam_save, gallery));
                break;
            case 24:
                group.addFilter(filter_24(Opacity, mRes, camera, cam_save, gallery));
                break;
            case 25:
                group.addFilter(filter_25(Opacity, mRes, camera, cam_save, gallery));
                break;
            case 26:
                group.addFilter(filter_26(Opacity, mRes, camera, cam_save, gallery));
                break;
            case 27:
                group.addFilter(filter_27(Opacity, mRes, camera, cam_save, gallery));
                break;
            case 28:
                group.addFilter(filter_28(Opacity, mRes, camera, cam_save, gallery));
                break;
            case 29:
                group.addFilter(filter_29(Opacity, mRes, camera, cam_save, gallery));
                break;
            case 30:
                group.addFilter(filter_0(Opacity, mRes, camera, cam_save, gallery));
                break;
            case 31:
                group.addFilter(filter_30(Opacity, mRes, camera, cam_save, gallery));
                break;
            case 32:
                group.addFilter(filter_31(Opacity, mRes, camera, cam_save, gallery));
                break;
            case 33:
                group.addFilter(filter_32(Opacity, mRes, camera, cam_save, gallery));
                break;
            case 34:
                group.addFilter(filter_33(Opacity, mRes, camera, cam_save, gallery));
                break;
            case 35:
                group.addFilter(filter_34(Opacity, mRes, camera, cam_save, gallery));
                break;
            case 36:
                group.addFilter(filter_35(Opacity, mRes, camera, cam_save, gallery));
                break;
            case 37:
                group.addFilter(filter_36(Opacity, mRes, camera, cam_save, gallery));
                break;
        }
        // Nothing is cached: each call creates new filters and decodes the preset texture again.
        return group;
    }

    /**
     * Two layers: texture t0 screen-blended with alpha up to 255, then a soft-light color tint
     * whose alpha tops out at 133. At Opacity 50 the tint gets 133 × 0.5 = 66.5, which the int
     * cast truncates to 66.
     */
    public static GPUImageFilterGroup filter_0(int Opacity2, Resources mRes, boolean camera, boolean cam_save, boolean gallery) { // t0
        GPUImageFilterGroup group = new GPUImageFilterGroup();
        // The texture alpha spans the full 0–255 range that Paint.setAlpha takes: Opacity 100 →
        // 255, Opacity 40 → 102.
        group.addFilter(createTextureBlendFilter(mRes, R.drawable.t0, // add first texture
                GPUImageScreenBlendFilter.class, (int) FilterRange(Opacity2, 0.0F, 255.0F),
                camera, cam_save, gallery));
        // Runs after the texture layer, so the tint colors the already textured frame, not the
        // bare image.
        group.addFilter(createBlendFilter("8f6b6b",//SoftLightBlend second color filter
                GPUImageSoftLightBlendFilter.class, (int) FilterRange(Opacity2, 0.0F, 133.0F)));

        return group;
    }

    /**
     * Single-layer preset: texture t1 screen-blended, with alpha equal to Opacity × 2.55
     * truncated, e.g. 30 → 76.5 → 76.
     */
    public static GPUImageFilterGroup filter_1(int Opacity2, Resources mRes, boolean camera, boolean cam_save, boolean gallery) { // t1
        GPUImageFilterGroup group = new GPUImageFilterGroup();
        group.addFilter(createTextureBlendFilter(mRes, R.drawable.t1, // add first texture
                GPUImageScreenBlendFilter.class, (int) FilterRange(Opacity2, 0.0F, 255.0F),
                camera, cam_save, gallery));
        return group;
    }

    /**
     * Same shape as filter_1, using texture t2.
     */
    public static GPUImageFilterGroup filter_2(int Opacity2, Resources mRes, boolean camera, boolean cam_save, boolean gallery) { // t2
        GPUImageFilterGroup group = new GPUImageFilterGroup();
        group.addFilter(createTextureBlendFilter(mRes, R.drawable.t2, // add first texture
                GPUImageScreenBlendFilter.class, (int) FilterRange(Opacity2, 0.0F, 255.0F),
                camera, cam_save, gallery));
        return group;
    }

    /**
     * Screen-blended texture t3, then a color-dodge tint capped at alpha 84. At Opacity 100 the
     * texture is fully opaque while the tint is about a third opaque; at 50 the tint gets 42.
     */
    public static GPUImageFilterGroup filter_3(int Opacity2, Resources mRes, boolean camera, boolean cam_save, boolean gallery) { //t3
        GPUImageFilterGroup group;
        group = new GPUImageFilterGroup();
        group.addFilter(createTextureBlendFilter(mRes, R.drawable.t3, // add first texture
                GPUImageScreenBlendFilter.class, (int) FilterRange(Opacity2, 0.0F, 255.0F),
                camera, cam_save, gallery));
        group.addFilter(createBlendFilter("ffaeae", GPUImageColorDodgeBlendFilter.class,
                (int) FilterRange(Opacity2, 0.0F, 84.0F))); //Color dodge blend filter
        return group;
    }

    /**
     * Same order as filter_3, but the color-dodge tint scales over the full 0–255 alpha instead of
     * a capped range.
     */
    public static GPUImageFilterGroup filter_4(int Opacity2, Resources mRes, boolean camera, boolean cam_save, boolean gallery) {
        GPUImageFilterGroup group;
        group = new GPUImageFilterGroup();
        group.addFilter(createTextureBlendFilter(mRes, R.drawable.t4, // add first texture
                GPUImageScreenBlendFilter.class, (int) FilterRange(Opacity2, 0.0F, 255.0F),
                camera, cam_save, gallery));
        group.addFilter(createBlendFilter("230820", GPUImageColorDodgeBlendFilter.class,
                (int) FilterRange(Opacity2, 0.0F, 255.0F))); //Color dodge blend filter
        return group;
    }

    /**
     * Single screen-blended texture t5; no color layer.
     */
    public static GPUImageFilterGroup filter_5(int Opacity2, Resources mRes, boolean camera, boolean cam_save, boolean gallery) {
        GPUImageFilterGroup group;
        group = new GPUImageFilterGroup();
        group.addFilter(createTextureBlendFilter(mRes, R.drawable.t5, // add first texture
                GPUImageScreenBlendFilter.class, (int) FilterRange(Opacity2, 0.0F, 255.0F),
                camera, cam_save, gallery));
        return group;
    }

    /**
     * The texture is added with an additive blend instead of screen, and a solid color is then
     * screen-blended on top; both layers reach alpha 255 at Opacity 100.
     */
    public static GPUImageFilterGroup filter_6(int Opacity2, Resources mRes, boolean camera, boolean cam_save, boolean gallery) {
        GPUImageFilterGroup group;
        group = new GPUImageFilterGroup();
        group.addFilter(createTextureBlendFilter(mRes, R.drawable.t6, // add first texture
                GPUImageAddBlendFilter.class, (int) FilterRange(Opacity2, 0.0F, 255.0F),
                camera, cam_save, gallery));
        group.addFilter(createBlendFilter("43333d", GPUImageScreenBlendFilter.class,
                (int) FilterRange(Opacity2, 0.0F, 255.0F))); //Screen blend filter
        return group;
    }

    /**
     * Single screen-blended texture t7.
     */
    public static GPUImageFilterGroup filter_7(int Opacity2, Resources mRes, boolean camera, boolean cam_save, boolean gallery) {
        GPUImageFilterGroup group;
        group = new GPUImageFilterGroup();
        group.addFilter(createTextureBlendFilter(mRes, R.drawable.t7, // add first texture
                GPUImageScreenBlendFilter.class, (int) FilterRange(Opacity2, 0.0F, 255.0F),
                camera, cam_save, gallery));
        return group;
    }

    /**
     * Single screen-blended texture t8.
     */
    public static GPUImageFilterGroup filter_8(int Opacity2, Resources mRes, boolean camera, boolean cam_save, boolean gallery) {
        GPUImageFilterGroup group;
        group = new GPUImageFilterGroup();
        group.addFilter(createTextureBlendFilter(mRes, R.drawable.t8, // add first texture
                GPUImageScreenBlendFilter.class, (int) FilterRange(Opacity2, 0.0F, 255.0F),
                camera, cam_save, gallery));
        return group;
    }

    /**
     * Screen-blended texture, then a lighten-blend color capped at alpha 85, e.g. Opacity 60 → 51.
     */
    public static GPUImageFilterGroup filter_9(int Opacity2, Resources mRes, boolean camera, boolean cam_save, boolean gallery) {
        GPUImageFilterGroup group;
        group = new GPUImageFilterGroup();
        group.addFilter(createTextureBlendFilter(mRes, R.drawable.t9, // add first texture
                GPUImageScreenBlendFilter.class, (int) FilterRange(Opacity2, 0.0F, 255.0F),
                camera, cam_save, gallery));
        group.addFilter(createBlendFilter("863c67", GPUImageLightenBlendFilter.class,
                (int) FilterRange(Opacity2, 0.0F, 85.0F))); //Lighten blend filter
        return group;
    }

    /**
     * Uses a hard-light blend for texture t10 rather than screen; no color layer.
     */
    public static GPUImageFilterGroup filter_10(int Opacity2, Resources mRes, boolean camera, boolean cam_save, boolean gallery) {
        GPUImageFilterGroup group;
        group = new GPUImageFilterGroup();
        group.addFilter(createTextureBlendFilter(mRes, R.drawable.t10, // add first texture
                GPUImageHardLightBlendFilter.class, (int) FilterRange(Opacity2, 0.0F, 255.0F),
                camera, cam_save, gallery));
        return group;
    }

    /**
     * Additive blend of texture t11 alone.
     */
    public static GPUImageFilterGroup filter_11(int Opacity2, Resources mRes, boolean camera, boolean cam_save, boolean gallery) {
        GPUImageFilterGroup group;
        group = new GPUImageFilterGroup();
        group.addFilter(createTextureBlendFilter(mRes, R.drawable.t11, // add first texture
                GPUImageAddBlendFilter.class, (int) FilterRange(Opacity2, 0.0F, 255.0F),
                camera, cam_save, gallery));
        return group;
    }

    /**
     * Additive blend of texture t12 alone.
     */
    public static GPUImageFilterGroup filter_12(int Opacity2, Resources mRes, boolean camera, boolean cam_save, boolean gallery) {
        GPUImageFilterGroup group;
        group = new GPUImageFilterGroup();
        group.addFilter(createTextureBlendFilter(mRes, R.drawable.t12, // add first texture
                GPUImageAddBlendFilter.class, (int) FilterRange(Opacity2, 0.0F, 255.0F),
                camera, cam_save, gallery));
        return group;
    }

    /**
     * Order is reversed from most presets: the hue blend with a solid color runs first, so texture
     * t13 is screened onto the already recolored frame.
     */
    public static GPUImageFilterGroup filter_13(int Opacity2, Resources mRes, boolean camera, boolean cam_save, boolean gallery) {
        GPUImageFilterGroup group;
        group = new GPUImageFilterGroup();
        group.addFilter(createBlendFilter("4C4C4C", GPUImageHueBlendFilter.class,
                (int) FilterRange(Opacity2, 0.0F, 255.0F)));

        group.addFilter(createTextureBlendFilter(mRes, R.drawable.t13, // add first texture
                GPUImageScreenBlendFilter.class, (int) FilterRange(Opacity2, 0.0F, 255.0F),
                camera, cam_save, gallery));
        return group;
    }

    /**
     * Single screen-blended texture t14.
     */
    public static GPUImageFilterGroup filter_14(int Opacity2, Resources mRes, boolean camera, boolean cam_save, boolean gallery) {
        GPUImageFilterGroup group;
        group = new GPUImageFilterGroup();
        group.addFilter(createTextureBlendFilter(mRes, R.drawable.t14, // add first texture
                GPUImageScreenBlendFilter.class, (int) FilterRange(Opacity2, 0.0F, 255.0F),
                camera, cam_save, gallery));
        return group;
    }

    /**
     * Screen-blended texture t15, then a soft-light color tint; both scale to alpha 255.
     */
    public static GPUImageFilterGroup filter_15(int Opacity2, Resources mRes, boolean camera, boolean cam_save, boolean gallery) {
        GPUImageFilterGroup group;
        group = new GPUImageFilterGroup();
        group.addFilter(createTextureBlendFilter(mRes, R.drawable.t15, // add first texture
                GPUImageScreenBlendFilter.class, (int) FilterRange(Opacity2, 0.0F, 255.0F),
                camera, cam_save, gallery));
        group.addFilter(createBlendFilter("d6b5ff", GPUImageSoftLightBlendFilter.class,
                (int) FilterRange(Opacity2, 0.0F, 255.0F)));
        return group;
    }

    /**
     * Additive blend of texture t16 alone.
     */
    public static GPUImageFilterGroup filter_16(int Opacity2, Resources mRes, boolean camera, boolean cam_save, boolean gallery) {
        GPUImageFilterGroup group;
        group = new GPUImageFilterGroup();
        group.addFilter(createTextureBlendFilter(mRes, R.drawable.t16, // add first texture
                GPUImageAddBlendFilter.class, (int) FilterRange(Opacity2, 0.0F, 255.0F),
                camera, cam_save, gallery));
        return group;
    }

    /**
     * Both layers use soft light: texture t17 first, then a solid color, each reaching alpha 255
     * at Opacity 100.
     */
    public static GPUImageFilterGroup filter_17(int Opacity2, Resources mRes, boolean camera, boolean cam_save, boolean gallery) {
        GPUImageFilterGroup group;
        group = new GPUImageFilterGroup();

        group.addFilter(createTextureBlendFilter(mRes, R.drawable.t17, // add first texture
                GPUImageSoftLightBlendFilter.class, (int) FilterRange(Opacity2, 0.0F, 255.0F),
                camera, cam_save, gallery));
        group.addFilter(createBlendFilter("ffb5e2", GPUImageSoftLightBlendFilter.class,
                (int) FilterRange(Opacity2, 0.0F, 255.0F)));
        return group;
    }

    /**
     * Single screen-blended texture t18.
     */
    public static GPUImageFilterGroup filter_18(int Opacity2, Resources mRes, boolean camera, boolean cam_save, boolean gallery) {
        GPUImageFilterGroup group;
        group = new GPUImageFilterGroup();
        group.addFilter(createTextureBlendFilter(mRes, R.drawable.t18, // add first texture
                GPUImageScreenBlendFilter.class, (int) FilterRange(Opacity2, 0.0F, 255.0F),
                camera, cam_save, gallery));
        return group;
    }

    /**
     * Three solid-color layers run in sequence before texture t19: color dodge capped at 102, then
     * darken and soft light each capped at 200. At Opacity 50 the four alphas are 51, 100, 100 and
     * 127 (127.5 truncated).
     */
    public static GPUImageFilterGroup filter_19(int Opacity2, Resources mRes, boolean camera, boolean cam_save, boolean gallery) { //t19
        GPUImageFilterGroup group;
        group = new GPUImageFilterGroup();
        group.addFilter(createBlendFilter("c0c0c0", GPUImageColorDodgeBlendFilter.class,
                (int) FilterRange(Opacity2, 0.0F, 102.0F)));
        group.addFilter(createBlendFilter("efbeeb", GPUImageDarkenBlendFilter.class,
                (int) FilterRange(Opacity2, 0.0F, 200.0F)));
        group.addFilter(createBlendFilter("73aec1", GPUImageSoftLightBlendFilter.class,
                (int) FilterRange(Opacity2, 0.0F, 200.0F)));

        group.addFilter(createTextureBlendFilter(mRes, R.drawable.t19, // add first texture
                GPUImageScreenBlendFilter.class, (int) FilterRange(Opacity2, 0.0F, 255.0F),
                camera, cam_save, gallery));
        return group;
    }

    /**
     * Single screen-blended texture t20.
     */
    public static GPUImageFilterGroup filter_20(int Opacity2, Resources mRes, boolean camera, boolean cam_save, boolean gallery) { //t20
        GPUImageFilterGroup group;
        group = new GPUImageFilterGroup();
        group.addFilter(createTextureBlendFilter(mRes, R.drawable.t20, // add first texture
                GPUImageScreenBlendFilter.class, (int) FilterRange(Opacity2, 0.0F, 255.0F),
                camera, cam_save, gallery));
        return group;
    }

    /**
     * The same color is blended twice, first with exclusion and then with lighten, and then
     * texture t21 is screened on top; all three layers scale to alpha 255.
     */
    public static GPUImageFilterGroup filter_21(int Opacity2, Resources mRes, boolean camera, boolean cam_save, boolean gallery) { //t21
        GPUImageFilterGroup group;
        group = new GPUImageFilterGroup();
        group.addFilter(createBlendFilter("2f314d", GPUImageExclusionBlendFilter.class,
                (int) FilterRange(Opacity2, 0.0F, 255.0F)));
        // Takes the exclusion output as its first input, so the two passes with one color compound
        // rather than replace each other.
        group.addFilter(createBlendFilter("2f314d", GPUImageLightenBlendFilter.class,
                (int) FilterRange(Opacity2, 0.0F, 255.0F)));

        group.addFilter(createTextureBlendFilter(mRes, R.drawable.t21, // add first texture
                GPUImageScreenBlendFilter.class, (int) FilterRange(Opacity2, 0.0F, 255.0F),
                camera, cam_save, gallery));  //Texture
        return group;
    }

    /**
     * An exclusion color capped at alpha 100 runs before the texture, e.g. Opacity 75 gives the
     * color 75 and the texture 191 (191.25 truncated).
     */
    public static GPUImageFilterGroup filter_22(int Opacity2, Resources mRes, boolean camera, boolean cam_save, boolean gallery) { //t22
        GPUImageFilterGroup group;
        group = new GPUImageFilterGroup();
        group.addFilter(createBlendFilter("7b009e", GPUImageExclusionBlendFilter.class,
                (int) FilterRange(Opacity2, 0.0F, 100.0F)));

        group.addFilter(createTextureBlendFilter(mRes, R.drawable.t22, // add first texture
                GPUImageScreenBlendFilter.class, (int) FilterRange(Opacity2, 0.0F, 255.0F),
                camera, cam_save, gallery));  //Texture
        return group;
    }

    /**
     * Additive blend of texture t23 alone.
     */
    public static GPUImageFilterGroup filter_23(int Opacity2, Resources mRes, boolean camera, boolean cam_save, boolean gallery) { //t23
        GPUImageFilterGroup group;
        group = new GPUImageFilterGroup();
        group.addFilter(createTextureBlendFilter(mRes, R.drawable.t23, // add first texture
                GPUImageAddBlendFilter.class, (int) FilterRange(Opacity2, 0.0F, 255.0F),
                camera, cam_save, gallery));
        return group;
    }

    /**
     * Single screen-blended texture t24.
     */
    public static GPUImageFilterGroup filter_24(int Opacity2, Resources mRes, boolean camera, boolean cam_save, boolean gallery) {
        GPUImageFilterGroup group;
        group = new GPUImageFilterGroup();
        group.addFilter(createTextureBlendFilter(mRes, R.drawable.t24, // add first texture
                GPUImageScreenBlendFilter.class, (int) FilterRange(Opacity2, 0.0F, 255.0F),
                camera, cam_save, gallery));
        return group;
    }

    /**
     * Single screen-blended texture t25.
     */
    public static GPUImageFilterGroup filter_25(int Opacity2, Resources mRes, boolean camera, boolean cam_save, boolean gallery) {
        GPUImageFilterGroup group;
        group = new GPUImageFilterGroup();
        group.addFilter(createTextureBlendFilter(mRes, R.drawable.t25, // add first texture
                GPUImageScreenBlendFilter.class, (int) FilterRange(Opacity2, 0.0F, 255.0F),
                camera, cam_save, gallery));
        return group;
    }

    /**
     * Single screen-blended texture t26.
     */
    public static GPUImageFilterGroup filter_26(int Opacity2, Resources mRes, boolean camera, boolean cam_save, boolean gallery) {
        GPUImageFilterGroup group;
        group = new GPUImageFilterGroup();
        group.addFilter(createTextureBlendFilter(mRes, R.drawable.t26, // add first texture
                GPUImageScreenBlendFilter.class, (int) FilterRange(Opacity2, 0.0F, 255.0F),
                camera, cam_save, gallery));
        return group;
    }

    /**
     * Reads the drawable texture5 rather than a tN resource; otherwise a single screen blend.
     */
    public static GPUImageFilterGroup filter_27(int Opacity2, Resources mRes, boolean camera, boolean cam_save, boolean gallery) {
        GPUImageFilterGroup group;
        group = new GPUImageFilterGroup();
        group.addFilter(createTextureBlendFilter(mRes, R.drawable.texture5, // add first texture
                GPUImageScreenBlendFilter.class, (int) FilterRange(Opacity2, 0.0F, 255.0F),
                camera, cam_save, gallery));
        return group;
    }

    /**
     * Screen blend of the drawable texture2.
     */
    public static GPUImageFilterGroup filter_28(int Opacity2, Resources mRes, boolean camera, boolean cam_save, boolean gallery) {
        GPUImageFilterGroup group;
        group = new GPUImageFilterGroup();
        group.addFilter(createTextureBlendFilter(mRes, R.drawable.texture2, // add first texture
                GPUImageScreenBlendFilter.class, (int) FilterRange(Opacity2, 0.0F, 255.0F),
                camera, cam_save, gallery));
        return group;
    }

    /**
     * Screen blend of the drawable texture4.
     */
    public static GPUImageFilterGroup filter_29(int Opacity2, Resources mRes, boolean camera, boolean cam_save, boolean gallery) {
        GPUImageFilterGroup group;
        group = new GPUImageFilterGroup();
        group.addFilter(createTextureBlendFilter(mRes, R.drawable.texture4, // add first texture
                GPUImageScreenBlendFilter.class, (int) FilterRange(Opacity2, 0.0F, 255.0F),
                camera, cam_save, gallery));
        return group;
    }
    /**
     * Reached from ChooseFilter case 31; screen blend of texture t30.
     */
    public static GPUImageFilterGroup filter_30(int Opacity2, Resources mRes, boolean camera, boolean cam_save, boolean gallery) {
        GPUImageFilterGroup group;
        group = new GPUImageFilterGroup();
        group.addFilter(createTextureBlendFilter(mRes, R.drawable.t30, // add first texture
                GPUImageScreenBlendFilter.class, (int) FilterRange(Opacity2, 0.0F, 255.0F),
                camera, cam_save, gallery));
        return group;
    }
    /**
     * Reached from case 32; hard-light blend of texture t31.
     */
    public static GPUImageFilterGroup filter_31(int Opacity2, Resources mRes, boolean camera, boolean cam_save, boolean gallery) {
        GPUImageFilterGroup group;
        group = new GPUImageFilterGroup();
        group.addFilter(createTextureBlendFilter(mRes, R.drawable.t31, // add first texture
                GPUImageHardLightBlendFilter.class, (int) FilterRange(Opacity2, 0.0F, 255.0F),
                camera, cam_save, gallery));
        return group;
    }
    /**
     * Reached from case 33; overlay blend of texture t32.
     */
    public static GPUImageFilterGroup filter_32(int Opacity2, Resources mRes, boolean camera, boolean cam_save, boolean gallery) {
        GPUImageFilterGroup group;
        group = new GPUImageFilterGroup();
        group.addFilter(createTextureBlendFilter(mRes, R.drawable.t32, // add first texture
                GPUImageOverlayBlendFilter.class, (int) FilterRange(Opacity2, 0.0F, 255.0F),
                camera, cam_save, gallery));
        return group;
    }
    /**
     * Reached from case 34; overlay blend of texture t33.
     */
    public static GPUImageFilterGroup filter_33(int Opacity2, Resources mRes, boolean camera, boolean cam_save, boolean gallery) {
        GPUImageFilterGroup group;
        group = new GPUImageFilterGroup();
        group.addFilter(createTextureBlendFilter(mRes, R.drawable.t33, // add first texture
                GPUImageOverlayBlendFilter.class, (int) FilterRange(Opacity2, 0.0F, 255.0F),
                camera, cam_save, gallery));
        return group;
    }
    /**
     * Reached from case 35; additive blend of texture t34.
     */
    public static GPUImageFilterGroup filter_34(int Opacity2, Resources mRes, boolean camera, boolean cam_save, boolean gallery) {
        GPUImageFilterGroup group;
        group = new GPUImageFilterGroup();
        group.addFilter(createTextureBlendFilter(mRes, R.drawable.t34, // add first texture
                GPUImageAddBlendFilter.class, (int) FilterRange(Opacity2, 0.0F, 255.0F),
                camera, cam_save, gallery));
        return group;
    }
    /**
     * Reached from case 36; overlay blend of texture t35.
     */
    public static GPUImageFilterGroup filter_35(int Opacity2, Resources mRes, boolean camera, boolean cam_save, boolean gallery) {
        GPUImageFilterGroup group;
        group = new GPUImageFilterGroup();
        group.addFilter(createTextureBlendFilter(mRes, R.drawable.t35, // add first texture
                GPUImageOverlayBlendFilter.class, (int) FilterRange(Opacity2, 0.0F, 255.0F),
                camera, cam_save, gallery));
        return group;
    }
    /**
     * Reached from case 37; hard-light blend of texture t36.
     */
    public static GPUImageFilterGroup filter_36(int Opacity2, Resources mRes, boolean camera, boolean cam_save, boolean gallery) {
        GPUImageFilterGroup group;
        group = new GPUImageFilterGroup();
        group.addFilter(createTextureBlendFilter(mRes, R.drawable.t36, // add first texture
                GPUImageHardLightBlendFilter.class, (int) FilterRange(Opacity2, 0.0F, 255.0F),
                camera, cam_save, gallery));
        return group;
    }

    /**
     * Linear map min + (max − min) × percent / 100. The product is a float before the division, so
     * nothing is truncated, e.g. (25, −2, 2) → −2 + 4 × 25 / 100 = −1.0. The percent is not
     * clamped: 150 over (0, 255) gives 382.5. Passing max below min gives a descending scale.
     */
    private static float FilterRange(int fraction_percent, float min, float max) {
        float add_value;
        float range;
        range = max - min;
        add_value = range * fraction_percent / 100;
        return (min + add_value);
    }

    /**
     * Same formula as FilterRange, but protected so subclasses and same-package code can call it;
     * ChooseFilter uses it for the vignette start.
     */
    protected static float Floatrange(int fraction_percent, float min, float max) {
        float add_value;
        float range;
        range = max - min;
        add_value = range * fraction_percent / 100;
        return (min + add_value);
    }

    /**
     * Makes a two-input blend whose second input is a 1×1 bitmap of the given color, faded to
     * opacity (0–255). A 1×1 texture samples to the same color everywhere, so the blend acts as a
     * flat tint over the whole frame. color is six hex digits without '#'. A failed reflective
     * construction or an unparsable color is printed and returns null.
     */
    private static GPUImageFilter createBlendFilter(String color, Class<? extends GPUImageTwoInputFilter> filterClass, int opacity) {
        GPUImageTwoInputFilter input = null;

        try {
            // Class.newInstance needs an accessible no-argument constructor; otherwise it throws
            // into the catch below.
            input = filterClass.newInstance();
            // ARGB_8888 keeps an alpha channel, which makeTransparent needs to carry the faded
            // opacity.
            Bitmap overlay = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            // Color.parseColor needs the leading '#'; six digits give a fully opaque color, so all
            // transparency comes from makeTransparent.
            overlay.eraseColor(Color.parseColor("#" + color));
            input.setBitmap(makeTransparent(overlay, opacity));
        } catch (Exception e) {
            e.printStackTrace();
            input = null;
        }

        return input;
    }

    /**
     * Decodes texture_name, orients it for the target output, fades it to opacity and sets it as
     * the second input of a new filterClass instance. With neither CAMERA nor CAM_SAVE set, the
     * texture keeps its stored orientation. Any exception is printed and null is returned.
     */
    public static GPUImageFilter createTextureBlendFilter(Resources mRes, int texture_name, Class<? extends GPUImageTwoInputFilter> filterClass, int opacity,
                                                          boolean CAMERA, boolean CAM_SAVE, boolean GALLERY) { //get the filter picture from drawable file, so the filter is decided here.

        GPUImageTwoInputFilter input = null;

        try {
            input = filterClass.newInstance();
            // BitmapFactory returns null when the resource cannot be decoded; the next call on
            // overlay then throws, and the catch turns that into a null filter.
            Bitmap overlay = BitmapFactory.decodeResource(mRes, texture_name);

            // Orient the texture to match the camera preview or the saved capture
            if (CAMERA) {
                // Mirrors the texture top to bottom and replaces overlay with that new copy.
                overlay = flip(overlay, Direction.VERTICAL);
            }
            if (CAM_SAVE) {
                // A 90° turn swaps width and height (e.g. 1080×1920 becomes 1920×1080) before the
                // vertical flip. If CAMERA is also set, the texture is flipped, rotated and then
                // flipped again.
                overlay = Rotate(overlay, 90);
                overlay = flip(overlay, Direction.VERTICAL);
            }

            // makeTransparent draws into a new bitmap, so the faded copy handed to setBitmap does
            // not depend on overlay, and overlay can be recycled right after.
            input.setBitmap(makeTransparent(overlay, opacity));
            overlay.recycle();
            // Only asks the VM to collect; it does not guarantee that the bitmap memory is
            // reclaimed now.
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
            input = null;
        }

        return input;
    }

    /**
     * Returns a new ARGB_8888 bitmap of the same size with bit drawn through a Paint whose alpha
     * scales every pixel's alpha by alpha / 255. 255 keeps the source alpha, 0 makes the result
     * fully transparent, and 127 roughly halves it. The input bitmap itself is not changed.
     */
    public static Bitmap makeTransparent(Bitmap bit, int alpha) {
        int width = bit.getWidth();
        int height = bit.getHeight();
        Bitmap myBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas myCanvas = new Canvas(myBitmap);

        // Starts from fully transparent pixels, so the only alpha in the result comes from the
        // faded draw.
        myCanvas.drawARGB(0, 0, 0, 0); // clear canvas
        Paint paint = new Paint();
        paint.setAlpha(alpha);
        myCanvas.drawBitmap(bit, 0, 0, paint);

        return myBitmap;
    }

    /**
     * Returns a mirrored copy made by Bitmap.createBitmap with a −1 scale on one axis, keeping the
     * original size; filter=true smooths the resampling. A null direction matches neither branch
     * and returns the input unchanged.
     */
    public static Bitmap flip(Bitmap bitmap, Direction direction) {
        Matrix matrix = new Matrix();
        if (direction == Direction.VERTICAL) {
            matrix.preScale(1, -1);
        } else if (direction == Direction.HORIZONTAL) {
            matrix.preScale(-1, 1);
        } else {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Rotates by degree around the origin. Bitmap.createBitmap places the rotated bounds back at
     * (0,0), so the result has no offset, and width and height swap for 90 or 270.
     */
    private static Bitmap Rotate(Bitmap bm, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
    }
}
