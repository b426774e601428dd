/*
 * Lets the user restyle one image loaded from a file path passed in the launching intent, preview
 * it through a GPU filter chain, save the result as a JPEG and then share that file. FetchImage
 * decodes the image into SavedImg and the preview view. Every slider move, filter pick or reset
 * rewrites the int settings and calls RefreshFilters, which rebuilds the whole filter group from
 * them. The single slider edits whichever setting slider_mode names, and the buttons change that
 * mode. Saving runs SaveTask, which applies the same filter group to SavedImg off the main thread,
 * stores ShareFile and shows the share panel, while save_screen_backed decides what the back key
 * does.
 */
package com.oppo.a7camera;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.kola.sdk.AdsSdk;
import com.oppo.a7camera.Utils.SocialShare;
import com.rey.material.widget.ProgressView;
import com.rey.material.widget.Slider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

public class GallaryActivity extends AppCompatActivity {

    /**
     * The adapter is built on this same list object, so PrepareFiltersData fills it in place and
     * then notifies the adapter.
     */
    private List<Filters_attributes> filtersList = new ArrayList<>();
    private RecyclerView recyclerView;
    private Filters_Adapter mAdapter;
    /**
     * Index of the chosen filter, passed to Filters.ChooseFilter; it is set from the clicked row,
     * so it stays within the list built by PrepareFiltersData (0 to 37).
     */
    private int FILTER_POSITION = 0;
    private RecyclerView.LayoutManager mLayoutManager;
    private GPUImageView imageView;
    private Filters filters = new Filters(this);
    private Slider opacitySlider;
    /**
     * Slider values for each setting, read by getFilters as percentages of a range; the starting
     * values are neutral: 50 maps contrast to 1.0, brightness to 0.0, saturation to 1.0 and
     * temperature to 5000, while 0 turns sharpening off and leaves shadows at 0 and highlights at
     * 1.
     */
    private int FilterOpacity = 100;
    private int ContrastOpacity = 50;
    private int SaturationOpacity = 50;
    private int SharpnessOpacity = 0;
    private int ShadowOpacity = 0;
    private int HightlightOpacity = 0;
    private int WBOpacity = 50;
    private int BrightnessOpacity = 50;
    private ImageView TwitterBtn, WhatsBtn, LineBtn, FBBtn, InstaBtn, BackBtn;
    /**
     * Last file written by SaveTask, which the share handlers pass on; it stays null until a save
     * completes, and becomes null again if compression fails.
     */
    private File ShareFile;
    private ImageView SaveBtn, filters_btn, adjust_btn,ResetBtn;
    private ImageView contrast_btn, brightness_btn, saturation_btn, sharpen_btn, hightlight_btn, shadow_btn, wb_btn;
    private ImageView MoreBtn, BG_imgV;
    /**
     * Adjustment buttons in the order contrast, brightness, saturation, sharpness, highlight,
     * shadow, white balance; index i pairs with entry i of both icon arrays and with click ID i +
     * 1.
     */
    private ImageView[] Adjbtns = new ImageView[7];
    HorizontalScrollView Adjust_layout;
    private ProgressView progressBar;
    /**
     * Decoded source image, unfiltered; SaveTask applies the filters to it at save time, and
     * saving is ignored while it is null.
     */
    private Bitmap SavedImg;
    /**
     * True when back should leave the screen; false while a save is running or the share panel is
     * showing, so that back hides the panel instead.
     */
    private boolean save_screen_backed = true;

    private float x1, x2;

    private int[] AdjBtn_Resources = {R.drawable.contrast_icon, R.drawable.brightness_icon, R.drawable.saturation_icon,
            R.drawable.sharpness_icon, R.drawable.highlight_icon, R.drawable.shadow_icon,
            R.drawable.wb_icon};

    private int[] AdjBtn_SelectedResources = {R.drawable.contrast_icon_selected, R.drawable.brightness_icon_selected,
            R.drawable.saturation_icon_selected, R.drawable.sharpness_icon_selected,
            R.drawable.highlight_icon_selected, R.drawable.shadow_icon_selected,
            R.drawable.wb_icon_selected};

    /**
     * Which setting the shared slider currently edits; the slider listener writes newValue into
     * the field this names.
     */
    SLIDER_MODE slider_mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AdsSdk sdk = new AdsSdk();
        sdk.onLoad(getApplicationContext());

        setContentView(R.layout.activity_gallary);


        progressBar = (ProgressView) findViewById(R.id.Gallery_loadingBar);
        contrast_btn = (ImageView) findViewById(R.id.Gallary_Contrast_btn);
        brightness_btn = (ImageView) findViewById(R.id.Gallary_Exposure_btn);
        saturation_btn = (ImageView) findViewById(R.id.Gallary_Saturation_btn);
        hightlight_btn = (ImageView) findViewById(R.id.Gallary_Highlight_btn);
        sharpen_btn = (ImageView) findViewById(R.id.Gallary_Sharpen_btn);
        shadow_btn = (ImageView) findViewById(R.id.Gallary_Shadow_btn);
        wb_btn = (ImageView) findViewById(R.id.Gallary_WB_btn);
        ResetBtn=(ImageView) findViewById(R.id.Gallary_Adjust_reset_btn);
        // Reset applies only to adjustments, so it starts hidden while the filter list is shown.
        ResetBtn.setVisibility(View.INVISIBLE);

        filters_btn = (ImageView) findViewById(R.id.Gallary_filters_btn);
        adjust_btn = (ImageView) findViewById(R.id.Gallary_adjust_btn);
        adjust_btn.setImageResource(R.drawable.adjust_icon);
        Adjbtns[0] = contrast_btn;
        Adjbtns[1] = brightness_btn;
        Adjbtns[2] = saturation_btn;
        Adjbtns[3] = sharpen_btn;
        Adjbtns[4] = hightlight_btn;
        Adjbtns[5] = shadow_btn;
        Adjbtns[6] = wb_btn;
        // Must come after Adjbtns is filled, since it indexes that array; it marks contrast as the
        // default adjustment.
        AdjButtonsSelected(1);
        Adjust_layout = (HorizontalScrollView) findViewById(R.id.Gallary_Adjust_panel);
        // Starts hidden because the filter list is the first panel shown.
        Adjust_layout.setVisibility(View.INVISIBLE);

        imageView = (GPUImageView) findViewById(R.id.Gallary_Gpu);
        // Hidden until FetchImage has sized it to match the loaded image, so the preview appears
        // only once its layout fits the image.
        imageView.setVisibility(View.INVISIBLE);

        recyclerView = (RecyclerView) findViewById(R.id.Gallary_recycler_view);
        opacitySlider = (Slider) findViewById(R.id.GallarySlider);
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // Clicks store the row index and rebuild the filter chain; the filter's strength from the
        // slider is kept across picks.
        mAdapter = new Filters_Adapter(filtersList, new Filters_Adapter.FiltersAdapterListener() {
            @Override
            public void FilterOnClick(View v, int position) {
                FILTER_POSITION = position;

                RefreshFilters();
                recyclerView.smoothScrollToPosition(position);

            }
        }, this);
        mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        // Starts an asynchronous load; SavedImg stays null until it completes.
        FetchImage();
        // Runs after the adapter is attached, so notifyDataSetChanged reaches the RecyclerView.
        PrepareFiltersData();

        findViewById(R.id.Gallery_Share_panel).setVisibility(View.INVISIBLE);

        // Tapping the share panel dismisses it; clearing clickable stops the hidden panel from
        // catching touches, and the flag lets back leave the screen again.
        findViewById(R.id.Gallery_Share_panel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutAnimations.SlideBarHide(findViewById(R.id.Gallery_Share_panel));
                v.setClickable(false);
                save_screen_backed = true;
            }
        });

        slider_mode = SLIDER_MODE.FILTER;

        opacitySlider.setOnPositionChangeListener(new Slider.OnPositionChangeListener() {
            @Override
            public void onPositionChanged(Slider view, boolean fromUser, float oldPos, float newPos, int oldValue, int newValue) {

                // newValue is stored as-is and mapped to a filter parameter only in getFilters,
                // e.g. 75 in CONTRAST mode gives contrast (1.5 - 0.5) * 75 / 100 + 0.5 = 1.25.
                switch (slider_mode) {
                    case FILTER:
                        FilterOpacity = newValue;
                        break;
                    case CONTRAST:
                        ContrastOpacity = newValue;
                        break;
                    case BRIGHTNESS:
                        BrightnessOpacity = newValue;
                        break;
                    case SATURATION:
                        SaturationOpacity = newValue;
                        break;
                    case SHADOW:
                        ShadowOpacity = newValue;
                        break;
                    case HIGHLIGHT:
                        HightlightOpacity = newValue;
                        break;
                    case SHARPNESS:
                        SharpnessOpacity = newValue;
                        break;
                    case WB:
                        WBOpacity = newValue;
                        break;
                }
                // Every slider move rebuilds and reapplies the entire filter group rather than
                // updating one filter.
                RefreshFilters();

            }
        });

        for (int x = 0; x < Adjbtns.length; x++) {
            // ID is 1-based to match AdjButtonsSelected and the switch below; a final copy is
            // needed because the listener captures it.
            final int ID = x + 1;
            Adjbtns[x].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The mode is switched before the slider moves, so any position callback from
                    // setValue is stored under the newly chosen setting.
                    AdjButtonsSelected(ID);
                    switch (ID) {
                        case 1:
                            slider_mode = SLIDER_MODE.CONTRAST;
                            opacitySlider.setValue(ContrastOpacity, true);
                            break;
                        case 2:
                            slider_mode = SLIDER_MODE.BRIGHTNESS;
                            opacitySlider.setValue(BrightnessOpacity, true);
                            break;
                        case 3:
                            slider_mode = SLIDER_MODE.SATURATION;
                            opacitySlider.setValue(SaturationOpacity, true);
                            break;
                        case 4:
                            slider_mode = SLIDER_MODE.SHARPNESS;
                            opacitySlider.setValue(SharpnessOpacity, true);
                            break;
                        case 5:
                            slider_mode = SLIDER_MODE.HIGHLIGHT;
                            opacitySlider.setValue(HightlightOpacity, true);
                            break;
                        case 6:
                            slider_mode = SLIDER_MODE.SHADOW;
                            opacitySlider.setValue(ShadowOpacity, true);
                            break;
                        case 7:
                            slider_mode = SLIDER_MODE.WB;
                            opacitySlider.setValue(WBOpacity, true);
                            break;
                    }
                }
            });
        }
        // Applies the default settings once, so the preview starts with the full chain in place.
        RefreshFilters();
        MoreBtn = (ImageView) findViewById(R.id.Gallery_share_more);
        FBBtn = (ImageView) findViewById(R.id.Gallery_share_fb);
        InstaBtn = (ImageView) findViewById(R.id.Gallery_share_insta);
        WhatsBtn = (ImageView) findViewById(R.id.Gallery_share_whatsapp);
        TwitterBtn = (ImageView) findViewById(R.id.Gallery_share_twitter);
        LineBtn = (ImageView) findViewById(R.id.Gallery_share_line);


        ResetBtn=(ImageView) findViewById(R.id.Gallary_Adjust_reset_btn);
        SaveBtn = (ImageView) findViewById(R.id.Gallary_save_btn);
        BackBtn = (ImageView) findViewById(R.id.Gallary_back_btn);
        TwitterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GalleryTwitterClick();
            }
        });

        WhatsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GalleryWhatsappClick();
            }
        });
        LineBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GalleryLineClick();
            }
        });
        MoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GalleryMoreClick();
            }
        });
        FBBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GalleryFBClick();
            }
        });
        InstaBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GalleryInstaClick();
            }
        });
        adjust_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GallaryAdjustBtnClick();
            }
        });
        filters_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GallaryFiltersBtnClick();
            }
        });
        SaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GallerySaveClick();
            }
        });
        ResetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GallaryAdjustResetClick();
            }
        });
        BackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GalleryBackClick();
            }
        });
    }

    /**
     * Adds 38 empty entries, one per filter index the adapter can offer; the clicked row's
     * position becomes FILTER_POSITION.
     */
    private void PrepareFiltersData() {
        Filters_attributes filters_attributes;
        for (int x = 0; x < 38; x++) {
            filters_attributes = new Filters_attributes();
            filtersList.add(filters_attributes);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Needs imageView, so it is valid only after onCreate has looked it up.
     */
    private void RefreshFilters() {
        imageView.setFilter(getFilters());
    }

    private GPUImageFilterGroup getFilters() {
        // A fresh group is built on each call from the current fields, so the preview and SaveTask
        // use the same chain; the order is chosen filter, contrast, highlight/shadow, brightness,
        // saturation, sharpening, then white balance.
        GPUImageFilterGroup filtersGroup = new GPUImageFilterGroup();

        filtersGroup.addFilter(Filters.ChooseFilter(FILTER_POSITION, FilterOpacity, 50, 50, 50, false, false, false, false, true, getResources()));
        filtersGroup.addFilter(new GPUImageContrastFilter(range(ContrastOpacity, 0.5f, 1.5f)));
        // Highlight maps in reverse: 0 gives 1.0 and 100 gives 0.0, so raising the slider lowers
        // the highlights value.
        filtersGroup.addFilter(new GPUImageHighlightShadowFilter(range(ShadowOpacity, 0f, 1f), range(HightlightOpacity, 1f, 0f)));
        filtersGroup.addFilter(new GPUImageBrightnessFilter(range(BrightnessOpacity, -0.4f, 0.4f)));
        filtersGroup.addFilter(new GPUImageSaturationFilter(range(SaturationOpacity, 0f, 2f)));
        filtersGroup.addFilter(new GPUImageSharpenFilter(range(SharpnessOpacity, 0f, 2f)));
        GPUImageWhiteBalanceFilter whiteBalanceFilter = new GPUImageWhiteBalanceFilter();
        // Temperature spans 3000 to 7000; the default 50 gives 4000 * 50 / 100 + 3000 = 5000.
        whiteBalanceFilter.setTemperature(range(WBOpacity, 3000f, 7000f));
        filtersGroup.addFilter(whiteBalanceFilter);

        return filtersGroup;
    }

    /**
     * Linear map from a 0 to 100 value onto start..end, e.g. range(25, -0.4f, 0.4f) = 0.8 * 25 /
     * 100 - 0.4 = -0.2; start may exceed end to invert the direction, and values outside 0 to 100
     * are not clamped, so they extrapolate past the ends.
     */
    protected static float range(int percentage, float start, float end) {
        return (end - start) * percentage / 100.0f + start;
    }

    /**
     * Restores every adjustment to its default but keeps the chosen filter and its strength, then
     * moves the slider to the current mode's value so the slider matches the reset state.
     */
    public void GallaryAdjustResetClick() {

        ContrastOpacity = 50;
        BrightnessOpacity = 50;
        SaturationOpacity = 50;
        SharpnessOpacity = 0;
        HightlightOpacity = 0;
        ShadowOpacity = 0;
        WBOpacity = 50;
        switch (slider_mode) {
            case FILTER:
                opacitySlider.setValue(FilterOpacity, true);
                break;
            case CONTRAST:
                opacitySlider.setValue(ContrastOpacity, true);
                break;
            case BRIGHTNESS:
                opacitySlider.setValue(BrightnessOpacity, true);
                break;
            case SATURATION:
                opacitySlider.setValue(SaturationOpacity, true);
                break;
            case SHADOW:
                opacitySlider.setValue(ShadowOpacity, true);
                break;
            case HIGHLIGHT:
                opacitySlider.setValue(HightlightOpacity, true);
                break;
            case SHARPNESS:
                opacitySlider.setValue(SharpnessOpacity, true);
                break;
            case WB:
                opacitySlider.setValue(WBOpacity, true);
                break;
        }
        RefreshFilters();
    }

    @Override
    public void onBackPressed() {
        if(save_screen_backed) {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }else{
            LayoutAnimations.SlideBarHide(findViewById(R.id.Gallery_Share_panel));
            findViewById(R.id.Gallery_Share_panel).setClickable(false);
        save_screen_backed = true;}
    }

    /**
     * Sets all seven icons back to normal and then marks one as selected; ID is 1-based, so 1 to 7
     * are valid and any other value throws ArrayIndexOutOfBoundsException.
     */
    public void AdjButtonsSelected(int ID) {
        for (int x = 0; x < Adjbtns.length; x++) {
            Adjbtns[x].setImageResource(AdjBtn_Resources[x]);
        }
        Adjbtns[ID - 1].setImageResource(AdjBtn_SelectedResources[ID - 1]);
    }

    /**
     * Opens Adjustment Options
     */
    public void GallaryAdjustBtnClick() {
            // Opening adjustments always starts on contrast, whichever setting was edited last,
            // and shows reset, which only adjustments use.
            ResetBtn.setVisibility(View.VISIBLE);
        filters_btn.setImageResource(R.drawable.filter_icon_black);
        adjust_btn.setImageResource(R.drawable.adjust_icon_selected);
        LayoutAnimations.toolBarShow(findViewById(R.id.Gallary_Adjust_panel));
        LayoutAnimations.toolBarHide(findViewById(R.id.Gallary_recycler_view));
        slider_mode = SLIDER_MODE.CONTRAST;
        opacitySlider.setValue(ContrastOpacity, true);
        AdjButtonsSelected(1);
    }

    /**
     * Opens Filters menu
     */
    public void GallaryFiltersBtnClick() {
        ResetBtn.setVisibility(View.INVISIBLE);
        adjust_btn.setImageResource(R.drawable.adjust_icon);
        filters_btn.setImageResource(R.drawable.filter_icon);
        LayoutAnimations.toolBarHide(findViewById(R.id.Gallary_Adjust_panel));
        LayoutAnimations.toolBarShow(findViewById(R.id.Gallary_recycler_view));
        // The slider returns to the filter strength, which adjustment edits never change.
        slider_mode = SLIDER_MODE.FILTER;
        opacitySlider.setValue(FilterOpacity, true);
    }

    /**
     * Saves Filtered image as a file
     */
    public void GallerySaveClick() {
        // Nothing to save until FetchImage has delivered the image.
        if (SavedImg == null) {
            return;
        }
        // Set before the task starts, so back during saving or on the share panel hides the panel
        // instead of leaving; onPostExecute sets it back to true on failure.
        save_screen_backed = false;
        new SaveTask().execute(SavedImg);


    }

    /**
     * shares image to whatsapp
     */
    public void GalleryWhatsappClick() {
        // ShareFile comes from the last successful save; SocialShare gets whatever it holds at
        // click time, which is null if nothing has been saved.
        SocialShare socialShare = new SocialShare(this, ShareFile);
        socialShare.shareImageWhatsApp();
    }

    /**
     * shares image to facebook
     */
    public void GalleryFBClick() {
        SocialShare socialShare = new SocialShare(this, ShareFile);
        socialShare.shareImageFB();
    }

    /**
     * shares image to instagram
     */
    public void GalleryInstaClick() {
        SocialShare socialShare = new SocialShare(this, ShareFile);
        socialShare.shareImageInstagram();
    }

    /**
     * shares image to line
     */
    public void GalleryLineClick() {
        SocialShare socialShare = new SocialShare(this, ShareFile);
        socialShare.shareImageLine();
    }

    /**
     * shares image to twitter
     */
    public void GalleryTwitterClick() {
        SocialShare socialShare = new SocialShare(this, ShareFile);
        socialShare.shareImageTwitter();
    }

    /**
     * shares image through other share options
     */
    public void GalleryMoreClick() {
        SocialShare socialShare = new SocialShare(this, ShareFile);
        socialShare.shareImageMore();
    }


    /**
     * Goes back to the previous screen
     */
    public void GalleryBackClick() {
        // Forces the flag so onBackPressed leaves the screen even while the share panel is open.
        save_screen_backed = true;
        onBackPressed();
    }


    /**
     * Saves the filtered image in the background while showing a progress bar
     */
    private class SaveTask extends AsyncTask<Bitmap, Void, File> {


        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground starts.
            progressBar.start();
        }

        /**
         * Opens up share menu after saving image.
         */
        @Override
        protected void onPostExecute(File result) {
            // A null result means opening, writing or compressing failed, so the share panel stays
            // hidden and back leaves the screen again.
            if (result != null) {
                LayoutAnimations.SlideBarShow(findViewById(R.id.Gallery_Share_panel));
                findViewById(R.id.Gallery_Share_panel).setClickable(true);
            } else {
                save_screen_backed = true;
            }
            progressBar.stop();
        }

        @SuppressLint("SimpleDateFormat")
        @Override
        protected File doInBackground(Bitmap... params) {


            // Filtering runs offscreen in its own GPUImage on SavedImg with the current settings,
            // so the output has the loaded bitmap's size rather than the view's size.
            GPUImage saveImage = new GPUImage(GallaryActivity.this);
            saveImage.setImage(params[0]);
            saveImage.setFilter(getFilters());

            // The pattern includes milliseconds, so two saves within the same second still get
            // different file names.
            String timeStamp = new SimpleDateFormat("'ShoCandy-Rainbow_'yyyy-MM-dd_HH-mm-ss.S'.jpg'").format(new Date());
            File fileOut = null;
            File PictFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/ShoCandy", timeStamp);
            // If the folder cannot be created, opening the stream below throws
            // FileNotFoundException, an IOException, and the catch returns null.
            if (!new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/ShoCandy").exists()) {
                new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/ShoCandy").mkdirs();
            }
            FileOutputStream outStream = null;

            try {
                outStream = new FileOutputStream(PictFile);
                // compress returns false when encoding fails; fileOut then stays null, and the
                // method returns null after closing the stream.
                if (saveImage.getBitmapWithFilterApplied().compress(Bitmap.CompressFormat.JPEG, 100, outStream)) {//100 best quality
                    fileOut = PictFile;
                    // Tells the media scanner about the new file, so gallery apps can list it.
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri contentUri = Uri.fromFile(fileOut);
                    mediaScanIntent.setData(contentUri);
                    GallaryActivity.this.sendBroadcast(mediaScanIntent);
                }
            } catch (Throwable e) {
                // close the stream; I/O failures give null, anything else is rethrown
                try {
                    if (outStream != null) {
                        outStream.close();
                    }
                    throw e;
                } catch (IOException e1) {
                    return null;
                }
            }
            // On the normal path the stream is closed only here, and ShareFile is updated before
            // returning, so a failed compression also leaves it null.
            try {
                if (outStream != null) {
                    outStream.close();
                }
                ShareFile = fileOut;
                return fileOut;
            } catch (IOException e) {
                return null;
            }


        }


    }

    private void FetchImage() {
        // Loads only when the intent carries a "Gallery" string extra holding a file path; without
        // it nothing is loaded and saving does nothing.
        if (getIntent().hasExtra("Gallery")) {
            File f = new File(getIntent().getStringExtra("Gallery"));

            // Glide decodes into a bitmap scaled by fitCenter to fit within 1800 by 1800, which
            // bounds memory use and the saved image's size.
            Glide.with(this)
                    .load(f)
                    .asBitmap()
                    .fitCenter()
                    .into(new SimpleTarget<Bitmap>(1800, 1800) {
                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            Toast.makeText(GallaryActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation anim) {
                            // SavedImg is set only here, so saving becomes possible once this
                            // callback runs.
                            SavedImg = bitmap;
                            imageView.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
                            imageView.setImage(bitmap);
                            // A hidden ImageView with the same bitmap is laid out by the
                            // framework; its measured size is then copied to the GPU view so the
                            // preview takes the image's fitted shape.
                            BG_imgV = (ImageView) findViewById(R.id.Gallery_Buffer_imgV);
                            BG_imgV.setVisibility(View.INVISIBLE);
                            BG_imgV.setImageBitmap(bitmap);

                            ViewTreeObserver vto = BG_imgV.getViewTreeObserver();
                            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                                @Override
                                public boolean onPreDraw() {
                                    // Removed first so the resize runs once, on the first pre-draw
                                    // after the bitmap is set.
                                    BG_imgV.getViewTreeObserver().removeOnPreDrawListener(this);
                                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(BG_imgV.getMeasuredWidth(), BG_imgV.getMeasuredHeight(), Gravity.CENTER);
                                    imageView.setLayoutParams(params);
                                    imageView.setVisibility(View.VISIBLE);

                                    return true;
                                }
                            });
                        }
                    });
        }
    }

    /**
     * Mirrors the bitmap into a new one of the same size: (1, -1) flips top to bottom and (-1, 1)
     * left to right; a null type reaches the else branch and returns src itself.
     */
    public static Bitmap flip(Bitmap src, Direction type) {
        Matrix matrix = new Matrix();
        if (type == Direction.VERTICAL) {
            matrix.preScale(1, -1);
        } else if (type == Direction.HORIZONTAL) {
            matrix.preScale(-1, 1);
        } else {
            return src;
        }
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    public enum Direction {
        VERTICAL, HORIZONTAL
    }

    /**
     * Names the setting the shared slider edits; the declaration order does not matter, since the
     * code only compares values.
     */
    private enum SLIDER_MODE {
        FILTER,
        SATURATION,
        CONTRAST,
        BRIGHTNESS,
        SHARPNESS,
        SHADOW,
        HIGHLIGHT,
        WB
    }

}
