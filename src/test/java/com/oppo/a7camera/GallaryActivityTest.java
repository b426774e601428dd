/*
 * Drives GallaryActivity as a user would. Before each test a flat-coloured 2400 × 1800 JPEG is
 * written to a temporary folder and opened through Host.openPhoto, which waits for Glide to load
 * it. Clicks on buttons and on the look strip are followed by Host.settle so the slide animations
 * finish. Results are read back from the preview's GPUImage filter group through the helpers at
 * the end: place 0 holds the look chain and places 1 to 6 the adjust tools. Saves run off the main
 * thread and are awaited by watching the share panel appear.
 */
package com.oppo.a7camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.rey.material.widget.Slider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

@RunWith(RobolectricTestRunner.class)
public class GallaryActivityTest {
    /**
     * A fresh folder for each test, deleted afterwards, so a photo file never carries over from
     * one test to the next.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private GallaryActivity activity;

    @Before
    public void openPhoto() throws Exception {
        activity = Host.openPhoto(Host.writeJpeg(folder.newFile("photo.jpg"), 2400, 1800).getPath());
    }

    @Test
    public void opensThePhotoItIsHanded() {
        // mCurrentBitmap is the bitmap GPUImage was handed, read by reflection because the test
        // needs the loaded picture itself.
        Bitmap shown = ReflectionHelpers.getField(preview().getGPUImage(), "mCurrentBitmap");
        // The 2400 × 1800 file is shown at 1800 × 1350, three quarters in each direction, so the
        // 4:3 shape survives; the centre pixel keeps the colour Host wrote, within JPEG rounding.
        assertEquals(1800, shown.getWidth());
        assertEquals(1350, shown.getHeight());
        Host.assertColor(Color.rgb(200, 120, 60), shown.getPixel(900, 675));
        ImageView buffer = (ImageView) activity.findViewById(R.id.Gallery_Buffer_imgV);
        // The hidden buffer ImageView must hold the same bitmap that the preview shows.
        assertEquals(shown, ((BitmapDrawable) buffer.getDrawable()).getBitmap());
    }

    @Test
    public void aMissingPhotoShowsGlidesErrorAndNothingCrashes() throws Exception {
        ShadowToast.reset();
        // No file exists at this path, so the load fails; Host.open stops waiting as soon as a
        // toast appears.
        GallaryActivity missing = Host.openPhoto(new File(folder.getRoot(), "gone.jpg").getPath());
        assertNotNull(ShadowToast.getLatestToast());
        // A failed load leaves the activity open with the GPU preview still invisible, instead of
        // finishing or crashing.
        assertFalse(missing.isFinishing());
        assertEquals(View.INVISIBLE, missing.findViewById(R.id.Gallary_Gpu).getVisibility());
    }

    @Test
    public void tappingALookAppliesIt() throws Exception {
        // Look 3 has two layers: a screen blend, then a colour dodge over a flat #ffaeae texture
        // at alpha 84.
        tapLook(3);
        List<GPUImageFilter> look = look();
        assertEquals(2, look.size());
        assertEquals("GPUImageScreenBlendFilter", look.get(0).getClass().getSimpleName());
        Host.assertColor(Color.argb(84, 0xff, 0xae, 0xae), texture(look.get(1)).getPixel(0, 0));
        assertEquals("GPUImageColorDodgeBlendFilter", look.get(1).getClass().getSimpleName());

        // Switching to look 1 replaces the whole look group rather than adding to it: one layer,
        // its texture fully opaque at the starting strength.
        tapLook(1);
        assertEquals(1, look().size());
        assertEquals(255, Color.alpha(texture(look().get(0)).getPixel(0, 0)));
    }

    @Test
    public void theSliderSetsTheLooksStrength() throws Exception {
        tapLook(1);
        // The look's alpha follows the slider at once: (int) (255 × 0.4) = 102.
        slider().setValue(40, false);
        assertEquals((int) (255 * 0.4f), Color.alpha(texture(look().get(0)).getPixel(0, 0)));
    }

    @Test
    public void adjustShowsTheAdjustPanel() {
        // Opening adjust swaps the look strip for the tool panel, shows reset, selects contrast
        // and moves the slider to contrast's middle value, 50.
        activity.findViewById(R.id.Gallary_adjust_btn).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.Gallary_Adjust_panel).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.Gallary_recycler_view).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.Gallary_Adjust_reset_btn).getVisibility());
        assertEquals(50, slider().getValue());
        assertIcon(R.drawable.contrast_icon_selected, R.id.Gallary_Contrast_btn);
    }

    @Test
    public void eachToolSelectsItselfAndSetsItsFilter() throws Exception {
        // button, its selected icon, its default, its place in the chain, its field, its value at 80
        Object[][] tools = {
                {R.id.Gallary_Contrast_btn, R.drawable.contrast_icon_selected, 50, 1, "mContrast", 1.3f},
                {R.id.Gallary_Exposure_btn, R.drawable.brightness_icon_selected, 50, 3, "mBrightness", 0.24f},
                {R.id.Gallary_Saturation_btn, R.drawable.saturation_icon_selected, 50, 4, "mSaturation", 1.6f},
                {R.id.Gallary_Sharpen_btn, R.drawable.sharpness_icon_selected, 0, 5, "mSharpness", 1.6f},
                {R.id.Gallary_Highlight_btn, R.drawable.highlight_icon_selected, 0, 2, "mHighlights", 0.2f},
                {R.id.Gallary_Shadow_btn, R.drawable.shadow_icon_selected, 0, 2, "mShadows", 0.8f},
                {R.id.Gallary_WB_btn, R.drawable.wb_icon_selected, 50, 6, "mTemperature", 6200f},
        };
        // The rows run in turn on one activity, so values set to 80 by earlier rows stay in the
        // chain. Highlight and shadow share place 2 as two fields of one filter. The values at 80
        // lie on straight lines, for example contrast 0.5 + 80 / 100 = 1.3 and white balance 3000
        // + 40 × 80 = 6200, the same line that gives 3000 at 0 and 5000 at 50.
        activity.findViewById(R.id.Gallary_adjust_btn).performClick();
        for (Object[] tool : tools) {
            activity.findViewById((Integer) tool[0]).performClick();
            // Settle lets the tool switch finish, so the slider shows that tool's default before
            // it is read.
            Host.settle();
            assertIcon((Integer) tool[1], (Integer) tool[0]);
            assertEquals(tool[2], slider().getValue());
            // Setting 80 writes straight into the selected tool's filter, at the place given in
            // the row.
            slider().setValue(80, false);
            assertEquals((Float) tool[5], (Float) ReflectionHelpers.getField(chain().get((Integer) tool[3]), (String) tool[4]), 0.001f);
        }
        // White balance is still the selected tool, so 0 moves it to the bottom of its range:
        // 3000, against 5000 at 50 and 6200 at 80.
        slider().setValue(0, false);
        assertEquals(3000f, (Float) ReflectionHelpers.getField(chain().get(6), "mTemperature"), 0.001f);
    }

    @Test
    public void resetPutsEveryToolBack() throws Exception {
        activity.findViewById(R.id.Gallary_adjust_btn).performClick();
        // Contrast is selected when adjust opens, so this 80 goes to contrast before sharpen takes
        // the slider.
        slider().setValue(80, false);
        activity.findViewById(R.id.Gallary_Sharpen_btn).performClick();
        Host.settle();
        slider().setValue(70, false);
        activity.findViewById(R.id.Gallary_Adjust_reset_btn).performClick();
        Host.settle();
        // Sharpen stays selected after reset, so the slider shows its default 0. Contrast, set to
        // 80 earlier, and white balance, never moved, both return to their defaults of 1.0 and
        // 5000.
        assertEquals(0, slider().getValue());
        assertEquals(1.0f, (Float) ReflectionHelpers.getField(chain().get(1), "mContrast"), 0.001f);
        assertEquals(0f, (Float) ReflectionHelpers.getField(chain().get(5), "mSharpness"), 0.001f);
        assertEquals(5000f, (Float) ReflectionHelpers.getField(chain().get(6), "mTemperature"), 0.001f);
    }

    @Test
    public void filtersBringsTheStripBack() throws Exception {
        activity.findViewById(R.id.Gallary_adjust_btn).performClick();
        activity.findViewById(R.id.Gallary_filters_btn).performClick();
        Host.settle();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.Gallary_Adjust_panel).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.Gallary_recycler_view).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.Gallary_Adjust_reset_btn).getVisibility());
        // Back on the strip, the slider shows the look strength, 100, and not the last tool value.
        assertEquals(100, slider().getValue());
    }

    @Test
    public void saveWritesTheJpegAndShowsTheSharePanel() throws Exception {
        File saved = save();
        assertTrue(saved.getName().matches("ShoCandy-Rainbow_.*\\.jpg"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "ShoCandy"), saved.getParentFile());
        BitmapFactory.Options size = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the width and height from the file without decoding any
        // pixels.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved.getPath(), size);
        // The saved JPEG has the loaded 1800 × 1350 size, not the file's 2400 × 1800, because it
        // comes from GPUImage's bitmap, which ShadowGPUImage hands back unfiltered.
        assertEquals(1800, size.outWidth);
        assertEquals(1350, size.outHeight);
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast asks the media scanner to index the new file by its file Uri.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, broadcasts.get(broadcasts.size() - 1).getAction());
        assertEquals(Uri.fromFile(saved), broadcasts.get(broadcasts.size() - 1).getData());
    }

    @Test
    public void saveWithNoPhotoLoadedDoesNothing() throws Exception {
        GallaryActivity missing = Host.openPhoto(new File(folder.getRoot(), "gone.jpg").getPath());
        // With no photo loaded, save leaves the share panel hidden, so back then finishes at once,
        // since there is no panel to close first.
        missing.findViewById(R.id.Gallary_save_btn).performClick();
        Host.settle();
        assertEquals(View.INVISIBLE, missing.findViewById(R.id.Gallery_Share_panel).getVisibility());
        missing.onBackPressed();
        assertTrue(missing.isFinishing());
    }

    @Test
    public void backHidesTheSharePanelFirst() throws Exception {
        save();
        // Back is pressed twice: the first press only closes the open share panel, the second
        // leaves the activity.
        activity.onBackPressed();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.Gallery_Share_panel).getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTapOnTheSharePanelHidesIt() throws Exception {
        save();
        activity.findViewById(R.id.Gallery_Share_panel).performClick();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.Gallery_Share_panel).getVisibility());
    }

    @Test
    public void theBackButtonLeaves() {
        activity.findViewById(R.id.Gallary_back_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareSendsTheSavedJpegToItsApp() throws Exception {
        File saved = save();
        // Each share button sends the saved file as an ACTION_SEND fixed to one package, so only
        // that app can receive it.
        activity.findViewById(R.id.Gallery_share_whatsapp).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals("image/jpeg", sent.getType());
        assertEquals(Uri.fromFile(saved), sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void shareMoreOffersTheChooser() throws Exception {
        File saved = save();
        // More wraps the same send intent in a system chooser instead of fixing a package.
        activity.findViewById(R.id.Gallery_share_more).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(Uri.fromFile(saved), sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void shareToAnAppNotInstalledSaysSo() throws Exception {
        save();
        // checkActivities(true) makes Robolectric refuse to start an activity that nothing
        // resolves, as on a device without that app; the activity answers with a toast that names
        // the app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.Gallery_share_fb).performClick();
        assertEquals("Facebook is not installed", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Saves through the button and waits up to about ten seconds, 500 rounds of 20 ms in
     * Host.waitFor, for the share panel. It then expects exactly one file in the folder, so it can
     * run only once per test.
     */
    private File save() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "ShoCandy");
        activity.findViewById(R.id.Gallary_save_btn).performClick();
        assertTrue(Host.waitFor(() -> activity.findViewById(R.id.Gallery_Share_panel).getVisibility() == View.VISIBLE));
        File[] files = dir.listFiles();
        assertEquals(1, files.length);
        return files[0];
    }

    private void tapLook(int position) throws Exception {
        RecyclerView strip = (RecyclerView) activity.findViewById(R.id.Gallary_recycler_view);
        assertEquals(38, strip.getAdapter().getItemCount());
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so this
        // works only for looks near the start of the 38-item strip.
        strip.findViewHolderForAdapterPosition(position).itemView.performClick();
        Host.settle();
    }

    private GPUImageView preview() {
        return (GPUImageView) activity.findViewById(R.id.Gallary_Gpu);
    }

    /**
     * The GPUImageView's filter is the outer group: the look chain at place 0, then the six tool
     * filters at places 1 to 6.
     */
    private List<GPUImageFilter> chain() {
        return ((GPUImageFilterGroup) preview().getFilter()).getFilters();
    }

    private List<GPUImageFilter> look() {
        // Place 3 of the look chain is the chosen look's own group, as in the four-place chain
        // checked in FiltersTest.
        List<GPUImageFilter> chosen = ((GPUImageFilterGroup) chain().get(0)).getFilters();
        return ((GPUImageFilterGroup) chosen.get(3)).getFilters();
    }

    private Slider slider() {
        return (Slider) activity.findViewById(R.id.GallarySlider);
    }

    private void assertIcon(int icon, int button) {
        ImageView view = (ImageView) activity.findViewById(button);
        // Compares the resource that the button's current drawable was created from, which tells a
        // selected icon apart from the plain one.
        assertEquals(icon, shadowOf(view.getDrawable()).getCreatedFromResId());
    }

    private static Bitmap texture(GPUImageFilter filter) {
        return ((GPUImageTwoInputFilter) filter).getBitmap();
    }
}
