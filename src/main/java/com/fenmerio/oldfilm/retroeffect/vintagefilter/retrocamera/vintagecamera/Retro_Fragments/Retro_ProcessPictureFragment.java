/*
 * Runs the picture editing screen. It decodes the picture, builds the filter and grain thumbnail
 * lists on background tasks, and redraws the shown image whenever a selection or a strength
 * changes. Every selection handler stores an index and a 0 to 100 strength in this fragment's
 * fields and then calls applyEffects, which redraws from sourceBitmap in a fixed order: 3D effect,
 * filter, grain, color filter. Saving decodes the picture again, replays those same fields in the
 * same order and writes a file, then leaves through handleBack, which shows the exit interstitial
 * if one is loaded. Back presses go through isActive, which closes an open slider, asks before
 * discarding drawn effects, and frees the bitmaps once exitRequested is set.
 */
package com.fenmerio.oldfilm.retroeffect.vintagefilter.retrocamera.vintagecamera.Retro_Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmerio.oldfilm.retroeffect.vintagefilter.retrocamera.vintagecamera.R;
import com.fenmerio.oldfilm.retroeffect.vintagefilter.retrocamera.vintagecamera.Retro_View.Retro_SpanningLinearLayoutManager;
import com.fenmerio.oldfilm.retroeffect.vintagefilter.retrocamera.vintagecamera.Retro_View.Retro_TabFilterCategoriesView;
import com.warkiz.widget.IndicatorSeekBar;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import unnamed.AdRequestConfig;
import unnamed.AppPrefs;
import unnamed.AspectRatios;
import unnamed.BitmapEffectProvider;
import unnamed.ColorFilterAdapter;
import unnamed.DialogCallback;
import unnamed.DialogClickListener;
import unnamed.DialogDismissListener;
import unnamed.ExitInterstitialListener;
import unnamed.FilterItem;
import unnamed.ImageFiles;
import unnamed.InterstitialAdHolder;
import unnamed.InterstitialListener;
import unnamed.ItemClickCallback;
import unnamed.SeekBarListener;
import unnamed.ThumbnailAdapter;

/**
 * Presents image processing controls for a picture.
 * <p/>
 * <p>The picture can be processed with filters, color filters, grain and a 3D effect.
 */
public class Retro_ProcessPictureFragment extends Retro_PictureFragment implements View.OnClickListener {
    /**
     * Horizontal list of filter thumbnails. Each category tab in onClick shows one of filtersList,
     * colorFiltersList and grainList and hides the other two.
     */
    public RecyclerView filtersList;
    public RecyclerView colorFiltersList;
    public RecyclerView grainList;
    /**
     * Strength control shared by whichever item is being tuned. saveSliderValue copies its
     * progress into filterValue, colorValue or grainValue when done is pressed.
     */
    public IndicatorSeekBar slider;
    public TextView alphaTitle;
    /**
     * Holds the slider, its title and the cancel and done buttons. The filter, grain and color
     * paths hide the tabs and the save and cancel buttons while it shows, and isActive closes it
     * before any exit logic runs.
     */
    public View sliderLayout;
    public Retro_TabFilterCategoriesView tabs;
    /**
     * Root view; cancel_alpha and done are looked up through it each time their visibility
     * changes.
     */
    public View fragmentView;
    public View saveButton;
    public View cancelButton;
    public ImageView imageView;
    /**
     * Filled on FilterTask's background thread; isActive recycles each item's thumbnail when the
     * screen is left.
     */
    public List<FilterItem> filterItems;
    public List<FilterItem> grainItems;
    /**
     * Image drawn by applyEffects; every call replaces it and recycles the old one.
     */
    public Bitmap processedBitmap;
    public ColorFilterAdapter colorAdapter;
    public ThumbnailAdapter filtersAdapter;
    public ThumbnailAdapter grainAdapter;
    /**
     * 0 means no 3D effect: applyEffects draws one only when this is above 0, and hideSlider sets
     * it back to 0 when the 3D slider is closed.
     */
    public Integer effect3dIndex = 0;
    /**
     * Strength from 0 to 100, turned into an alpha by dividing by 100, so the default 50 draws at
     * 0.5.
     */
    public int filterValue = 50;
    /**
     * Zero-based position in AspectRatios.filters, or -1 for none. The list passes a string one
     * above this, so item "3" selects index 2 and item "0" means none.
     */
    public Integer filterIndex = -1;
    /**
     * Same 0 to 100 scale as filterValue, kept as a float.
     */
    public float grainValue = 50.0f;
    public Integer grainIndex = -1;
    /**
     * Stores the color list position as is, without the minus one shift of the filter and grain
     * lists; -1 until a color is tapped.
     */
    public Integer colorIndex = -1;
    public int colorValue = 50;
    public Integer lastIndex = -1;
    public ExifInterface exifInterface;
    /**
     * firstInterstitial gates the 3D effect button in onClick; secondInterstitial is shown by
     * handleBack on the way out.
     */
    public InterstitialAdHolder firstInterstitial, secondInterstitial;
    /**
     * hasChanges is set by applyEffects once any effect is drawn and is never cleared here, so
     * every later back press asks first. exitRequested is set by DiscardCallback and makes the
     * next isActive free the bitmaps and let back proceed.
     */
    public boolean hasChanges = false,
            exitRequested = false;

    /**
     * When the exit ad is loaded this only shows it and neither goes back nor hides the progress
     * itself; with no ad ready it goes back at once and hides the progress that SaveTask showed.
     */
    public static void handleBack(Retro_ProcessPictureFragment fragment) {
        // Showing Second interstitial ad
        if (fragment.secondInterstitial != null && fragment.secondInterstitial.isLoaded()) {
            fragment.secondInterstitial.delegate.show();
        } else {
            // No ad ready to be shown, so go back
            fragment.activity.onBackPressed();
            fragment.hideProgress();
        }
    }

    /**
     * Handles click events from views
     * <p/>
     * <p>Handles clicks on the category buttons (filters, color filters, grain, 3D effect), the slider's cancel
     * and done buttons, save, cancel, settings and the date stamp position.</p>
     *
     * @param v clicked view
     */
    @Override
    public void onClick(View v) {
        // Each category tab makes its own list visible, hides the other two lists and the slider,
        // and sets the title to the category name.
        switch (v.getId()) {
            // While the first interstitial is loaded, this tap only shows the ad; the 3D slider
            // opens on a tap with no ad loaded. Cancel and done are hidden here and the tabs stay
            // visible, so another tab is what closes this slider.
            case R.id.effecr_3d:
                // Show First Interstitial Ad
                if (firstInterstitial != null && firstInterstitial.isLoaded()) {
                    firstInterstitial.delegate.show();
                } else {
                    // Progress is set from the stored 3D index, so reopening shows the last chosen
                    // effect instead of 50.
                    slider.setProgress(effect3dIndex);
                    if (slider.getVisibility() == View.GONE) {
                        slider.setVisibility(View.VISIBLE);
                        if (effect3dIndex != null) {
                            slider.setProgress(effect3dIndex);
                        }
                    }
                    fragmentView.findViewById(R.id.cancel_alpha).setVisibility(View.GONE);
                    fragmentView.findViewById(R.id.done).setVisibility(View.GONE);
                    filtersList.setVisibility(View.INVISIBLE);
                    colorFiltersList.setVisibility(View.INVISIBLE);
                    sliderLayout.setVisibility(View.VISIBLE);
                    alphaTitle.setText("3D Effect");
                    grainList.setVisibility(View.INVISIBLE);
                    alphaTitle.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.color_filters:
                filtersList.setVisibility(View.INVISIBLE);
                colorFiltersList.setVisibility(View.VISIBLE);
                sliderLayout.setVisibility(View.INVISIBLE);
                grainList.setVisibility(View.INVISIBLE);
                alphaTitle.setText("Color Filters");
                break;
            case R.id.filters:
                filtersList.setVisibility(View.VISIBLE);
                colorFiltersList.setVisibility(View.INVISIBLE);
                sliderLayout.setVisibility(View.INVISIBLE);
                grainList.setVisibility(View.INVISIBLE);
                alphaTitle.setText("Filters");
                break;
            case R.id.grain:
                grainList.setVisibility(View.VISIBLE);
                filtersList.setVisibility(View.INVISIBLE);
                colorFiltersList.setVisibility(View.INVISIBLE);
                sliderLayout.setVisibility(View.INVISIBLE);
                alphaTitle.setText("Grain");
                break;
            // Closing without done leaves the stored strength as it was; only the 3D tab loses its
            // index, in hideSlider.
            case R.id.cancel_alpha:
                hideSlider();
                break;
            // Copies the slider into the value for the current tab, then resets the control to 50
            // for the next item; the stored value keeps the chosen strength.
            case R.id.done:
                saveSliderValue();
                slider.setProgress(50.0f);
                showSelectedList();
                sliderLayout.setVisibility(View.GONE);
                tabs.setVisibility(View.VISIBLE);
                saveButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
                break;
            case R.id.cancel:
                activity.onBackPressed();
                break;
            // Saving runs off the main thread; SaveTask shows progress and decides afterwards
            // whether to leave.
            case R.id.save:
                new SaveTask().execute();
                break;
            // Opens the settings layout as a full-screen dialog; on dismissal SettingsCallback
            // redraws, so changes made in the dialog show up.
            case R.id.settings:
                Activity activity = Retro_ProcessPictureFragment.this.activity;
                SettingsCallback settingsCallback = new SettingsCallback();

                AlertDialog dialog = new AlertDialog.Builder(activity, android.R.style.Theme_Light_NoTitleBar_Fullscreen)
                        .setView(activity.getLayoutInflater().inflate(R.layout.retro_fragment_settings, null))
                        .create();

                dialog.setOnDismissListener(new DialogDismissListener(null, settingsCallback));

                dialog.show();
                // The bottom view belongs to the dialog's layout, so it is looked up on the shown
                // dialog and routed back into this same onClick.
                dialog.findViewById(R.id.bottom).setOnClickListener(this);
                break;
            // Stores the date stamp position both in the static flag and in preferences, then
            // redraws at once.
            case R.id.bottom:
                AppPrefs.dateStampAtBottom = true;
                AppPrefs.preferences.edit().putBoolean("KEY_DATE_STAMP_AT_BOTTOM",
                        AppPrefs.dateStampAtBottom)
                        .apply();

                applyEffects();
                break;
        }
    }

    /**
     * Builds the screen: inflates the layout, starts loading both interstitials, wires the slider,
     * buttons and lists, then decodes the picture and starts the two thumbnail tasks. The color
     * list gets its adapter here directly, while the filter and grain lists get theirs when their
     * tasks finish.
     */
    @Nullable
    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        fragmentView = inflater.inflate(R.layout.retro_fragment_picture_processing, container, false);

        // Load the interstitial ads
        firstInterstitial = new InterstitialAdHolder(getActivity());
        firstInterstitial.setAdUnitId(getString(R.string.interstitial_full_screen4));
        firstInterstitial.setAdListener(new InterstitialListener(this));

        AdRequestConfig.AdRequestBuilder builder = new AdRequestConfig.AdRequestBuilder();
        builder.settings.requestAgent = "android_studio:ad_template";
        AdRequestConfig adRequest = builder.build();
        firstInterstitial.delegate.loadAd(adRequest.request);

        secondInterstitial = new InterstitialAdHolder(getActivity());
        secondInterstitial.setAdUnitId(getString(R.string.interstitial_full_screen2));
        secondInterstitial.setAdListener(new ExitInterstitialListener(this));
        builder = new AdRequestConfig.AdRequestBuilder();
        builder.settings.requestAgent = "android_studio:ad_template";
        adRequest = builder.build();
        secondInterstitial.delegate.loadAd(adRequest.request);

        slider = (IndicatorSeekBar) fragmentView.findViewById(R.id.slider);
        alphaTitle = (TextView) fragmentView.findViewById(R.id.alpha_title);
        sliderLayout = fragmentView.findViewById(R.id.slider_layout);
        fragmentView.findViewById(R.id.cancel_alpha).setOnClickListener(this);
        fragmentView.findViewById(R.id.done).setOnClickListener(this);

        tabs = (Retro_TabFilterCategoriesView) fragmentView.findViewById(R.id.tabs);

        // Starts at 50 to match the defaults of filterValue, grainValue and colorValue.
        slider.setProgress(50.0f);
        slider.setOnSeekChangeListener(new SeekBarListener(this));

        imageView = (ImageView) fragmentView.findViewById(R.id.image);

        saveButton = fragmentView.findViewById(R.id.save);
        saveButton.setOnClickListener(this);
        cancelButton = fragmentView.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(this);

        // Cancel and save are sized in proportion to the screen: 85 px per 1080 px of width and 85
        // px per 1920 px of height. A 1080x1920 screen gets 85x85, a 720x1280 screen gets 56x56
        // after integer division.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 85 / 1080, getResources().getDisplayMetrics().heightPixels * 85 / 1920);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.leftMargin = 30;
        cancelButton.setLayoutParams(layoutParams);

        // Same size as cancel, pinned to the right edge with the same 30 px margin.
        RelativeLayout.LayoutParams slayoutParams = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 85 / 1080, getResources().getDisplayMetrics().heightPixels * 85 / 1920);
        slayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        slayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        slayoutParams.rightMargin = 30;
        saveButton.setLayoutParams(slayoutParams);

        filtersList = (RecyclerView) fragmentView.findViewById(R.id.filters);
        filtersList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        filtersList.setVisibility(View.VISIBLE);

        grainList = (RecyclerView) fragmentView.findViewById(R.id.grain);
        grainList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        try {
            // Decodes from the file path when one is set, otherwise from the picture's content
            // URI.
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), getPictureUrl() != null ? Uri.parse("file://" + getPictureUrl()) : getPictureUri());
            // The remainder keeps the angle below 360, so 450 becomes 90.
            rotationDegree = getRotationDegree() % 360;
            scaleBitmap(bitmap);
            // Both tasks get the same bitmap. AsyncTask.execute runs tasks one after another on
            // one background thread, so FilterTask builds its thumbnails before GrainTask builds
            // its own and recycles that bitmap.
            new FilterTask().execute(bitmap);
            new GrainTask().execute(bitmap);
            // When rotatedBitmap is set and is not already sourceBitmap, it replaces it and the
            // old source is recycled; the identity check keeps the bitmap in use from being
            // recycled.
            if (rotatedBitmap != null && rotatedBitmap != sourceBitmap) {
                if (sourceBitmap != null) {
                    sourceBitmap.recycle();
                }
                sourceBitmap = rotatedBitmap;
            }
            imageView.setImageBitmap(sourceBitmap);
        } catch (IOException e) {
            // On a failed decode the progress is hidden and imageView gets no bitmap.
            e.printStackTrace();
            hideProgress();
        }

        colorFiltersList = (RecyclerView) fragmentView.findViewById(R.id.color_filters);
        colorFiltersList.setLayoutManager(new Retro_SpanningLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // The color list is built here from AspectRatios.colorFilters, without a background task.
        colorAdapter = new ColorFilterAdapter(getContext(), Arrays.asList(AspectRatios.colorFilters), new ColorSelectionListener(), true);
        colorFiltersList.setAdapter(colorAdapter);

        tabs.setListener(this);

        return fragmentView;
    }

    /**
     * Back-press hook: returns true when it handled the press itself, by closing a slider outside
     * the 3D tab or by opening the discard dialog, and false when going back should proceed. The
     * checks run in this order, so an open slider is always closed before any exit logic.
     */
    @Override
    public boolean isActive() {
        if (sliderLayout.getVisibility() == View.VISIBLE && tabs.getSelectionIndex() != Retro_TabFilterCategoriesView.EFFECT_3D_TAB) {
            hideSlider();
            return true;
        }

        // Reached again after DiscardCallback; thumbnails, source and drawn image are recycled
        // only now, as the screen is left.
        if (exitRequested) {
            for (FilterItem filterItem : filterItems) {
                Bitmap filterItemBitmap = filterItem.thumbnail;
                if (filterItemBitmap != null) {
                    filterItemBitmap.recycle();
                }
            }

            for (FilterItem filterItem : grainItems) {
                Bitmap filterItemBitmap = filterItem.thumbnail;
                if (filterItemBitmap != null) {
                    filterItemBitmap.recycle();
                }
            }

            sourceBitmap.recycle();
            if (processedBitmap != null) {
                processedBitmap.recycle();
            }

            return false;
        }
        // With no effect ever drawn, back proceeds without asking.
        if (!hasChanges) {
            return false;
        }

        Context context = getContext();
        DialogClickListener discardListener = new DialogClickListener(null, new DiscardCallback());
        new AlertDialog.Builder(context).setTitle(R.string.discard).setMessage(R.string.cancel_message)
                .setPositiveButton(R.string.discard, discardListener)
                .setNegativeButton(R.string.app_name, discardListener).show();

        // The screen stays while the dialog is open; DiscardCallback sets exitRequested and
        // presses back again, which then takes the freeing branch above.
        return true;
    }

    /**
     * Save image with selected filter by user
     */
    public void saveImage() {
        // Runs on SaveTask's background thread. It draws on a new decode of the picture rather
        // than on sourceBitmap, and replays the stored indexes and strengths on it.
        Bitmap saveBitmap;

        try {
            Context context = getContext();
            // Full-size source picture, rotated by the picture's rotation degree
            Bitmap tmpBitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), getPictureUrl() != null ? Uri
                    .parse("file://" + getPictureUrl()) : getPictureUri());

            // The same rotationDegree as in onCreateView, so the saved picture has the orientation
            // of the shown one.
            tmpBitmap = AspectRatios.rotateBitmap(rotationDegree, tmpBitmap, false);

            // Drawing goes into a new mutable ARGB_8888 copy, so tmpBitmap stays intact as the 3D
            // effect's input.
            saveBitmap = Bitmap.createBitmap(tmpBitmap.getWidth(), tmpBitmap.getHeight(), Bitmap.Config.ARGB_8888);

            final Canvas c = new Canvas(saveBitmap);
            c.drawBitmap(tmpBitmap, 0, 0, null);

            // Strengths become alphas by dividing by 100; filterValue 70 gives 0.7.
            float filterAlpha, colorAlpha, grainAlpha;
            filterAlpha = this.filterValue / 100.0f;
            colorAlpha = this.colorValue / 100.0f;
            grainAlpha = this.grainValue / 100.0f;

            // Effects follow the same order as applyEffects, so the file matches the screen.
            // tmpBitmap is recycled early only when no 3D effect still needs it.
            if (effect3dIndex != null && effect3dIndex != 0) {
                AspectRatios.apply3dEffect(tmpBitmap, c, effect3dIndex);

            } else if (saveBitmap != tmpBitmap) {
                tmpBitmap.recycle();
            }
            if (filterIndex != null && filterIndex >= 0) {
                AspectRatios.applyTexture(c, filterIndex, filterAlpha, context, AspectRatios.filters);
            }
            if (grainIndex != null && grainIndex >= 0) {
                AspectRatios.applyTexture(c, grainIndex, grainAlpha, context, AspectRatios.grains);
            }
            if (colorIndex != null && colorIndex >= 0) {
                AspectRatios.applyColorFilter(c, colorIndex, colorAlpha, context);
            }
            // Without storage permission nothing is written and onPictureSaved is not called; the
            // permission is requested instead.
            if (activity.hasStoragePermission()) {

                // The file name is the current time in milliseconds.
                File file = ImageFiles.saveBitmap(getContext(), String.valueOf(new Date().getTime()), saveBitmap, true);
                // Only the Software tag is written into the saved file, and only when
                // exifInterface is set.
                if (exifInterface != null) {
                    try {
                        ExifInterface savedExif = new ExifInterface(file.getAbsolutePath());
                        savedExif.setAttribute("Software", getContext().getString(R.string.app_name));
                        savedExif.saveAttributes();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                ImageFiles.lastSavedFile = file;
                // The media scanner broadcast makes the new file visible to gallery apps.
                getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));

                onPictureSaved();

            } else {
                activity.requestStoragePermission();
            }
            // Recycled in both branches, once the file has been written or skipped.
            saveBitmap.recycle();
        } catch (IOException | OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the saved file to the share screen, which the back step after saving opens.
     */
    public void onPictureSaved() {
        // SaveTask.onPostExecute reads ImageFiles.file to choose between leaving and staying.
        ImageFiles.file = ImageFiles.lastSavedFile;
    }

    /**
     * Confirms the discard: exitRequested is set first, so the back press it triggers reaches the
     * freeing branch of isActive instead of opening the dialog again.
     */
    class DiscardCallback implements DialogCallback {

        @Override
        public void onAction() {
            exitRequested = true;
            activity.onBackPressed();
        }
    }

    /**
     * Applies the selected 3D effect, filter, grain and color filter to a copy of the source bitmap and shows it.
     */
    public void applyEffects() {
        // The old image is recycled unless it is sourceBitmap itself, which must stay usable as
        // the base of every redraw.
        if (processedBitmap != null && sourceBitmap != processedBitmap) {
            processedBitmap.recycle();
        }

        // Every redraw starts from a fresh copy of sourceBitmap, so effects never pile up across
        // calls: moving the filter from index 2 to 5 shows only filter 5.
        processedBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(processedBitmap);
        c.drawBitmap(sourceBitmap, 0, 0, null);

        float filterAlpha, colorAlpha, grainAlpha;

        filterAlpha = filterValue / 100.0f;
        colorAlpha = colorValue / 100.0f;
        grainAlpha = grainValue / 100.0f;

        Context context = getContext();

        // Any effect drawn sets hasChanges, which makes isActive ask before discarding.
        if (effect3dIndex != null && effect3dIndex > 0) {
            AspectRatios.apply3dEffect(sourceBitmap, c, effect3dIndex);
            hasChanges = true;
        }

        if (filterIndex != null && filterIndex >= 0) {
            AspectRatios.applyTexture(c, filterIndex, filterAlpha, context, AspectRatios.filters);
            hasChanges = true;
        }

        if (grainIndex != null && grainIndex >= 0) {
            AspectRatios.applyTexture(c, grainIndex, grainAlpha, context, AspectRatios.grains);
            hasChanges = true;
        }

        if (colorIndex != null && colorIndex >= 0) {
            AspectRatios.applyColorFilter(c, colorIndex, colorAlpha, context);
            hasChanges = true;
        }

        imageView.setImageBitmap(processedBitmap);
    }

    /**
     * Builds the filter thumbnails from the decoded picture off the main thread, then attaches the
     * adapter and hides the progress on the main thread.
     */
    private class FilterTask extends AsyncTask<Bitmap, Void, ThumbnailAdapter> {

        @Override
        protected void onPreExecute() {
            showProgress(getString(R.string.processing));
        }

        @Override
        protected ThumbnailAdapter doInBackground(Bitmap... params) {
            filterItems = AspectRatios.createThumbnails(params[0], rotationDegree, AspectRatios.filters);
            filtersAdapter = new ThumbnailAdapter(getContext(), filterItems, new FilterSelectionListener(),
                    new FilterEffectProvider());
            return filtersAdapter;
        }

        @Override
        protected void onPostExecute(ThumbnailAdapter adapter) {
            filtersList.setAdapter(adapter);
            hideProgress();
        }

        class FilterEffectProvider implements BitmapEffectProvider {

            @Override
            public Bitmap createPreview(Context context, FilterItem filter, Integer effect, Bitmap sourceBitmap) {
                return AspectRatios.renderFilterPreview(context, effect, sourceBitmap);
            }

        }

        /**
         * Gets the tapped item's position as a string; "0" maps to filterIndex -1.
         */
        class FilterSelectionListener implements ItemClickCallback {

            @Override
            public void onItemClick(Object data) {
                String index = (String) data;
                // A premium item is refused only when nothing is purchased and
                // AppPrefs.premiumItemsLocked is set; "0" skips the check because filters has no
                // entry for it.
                if (!index.equals("0") && AspectRatios.filters[Integer.valueOf(index) - 1].premium
                        && !AppPrefs.isPurchased()) {
                    if (AppPrefs.premiumItemsLocked) {
                        ImageFiles.onLockedItemSelected();
                        return;
                    }
                }
                // A new item selects it at strength 50. Tapping the current item again opens its
                // strength slider, except when the current item is "0", which only hides a visible
                // slider. Tapping "4" twice selects index 3, then opens the slider titled with 04.
                if (filterIndex != Integer.valueOf(index) - 1) {
                    filterIndex = Integer.valueOf(index) - 1;
                    slider.setProgress(50.0f);
                    filterValue = 50;
                } else if (filterIndex == -1) {
                    if (slider.getVisibility() == View.VISIBLE) {
                        slider.setVisibility(View.GONE);
                        tabs.setVisibility(View.VISIBLE);
                    }
                    return;
                } else {
                    if (slider.getVisibility() == View.GONE) {
                        slider.setVisibility(View.VISIBLE);
                    }
                    fragmentView.findViewById(R.id.cancel_alpha).setVisibility(View.VISIBLE);
                    fragmentView.findViewById(R.id.done).setVisibility(View.VISIBLE);
                    // Only the filter list is hidden; the slider takes its place until done or
                    // cancel.
                    filtersList.setVisibility(View.INVISIBLE);
                    sliderLayout.setVisibility(View.VISIBLE);
                    tabs.setVisibility(View.INVISIBLE);
                    saveButton.setVisibility(View.GONE);
                    cancelButton.setVisibility(View.GONE);
                    slider.setProgress(50.0f);
                    filterValue = 50;
                    alphaTitle.setText(String.format("Retro_Filter %02d", (filterIndex + 1)));
                    alphaTitle.setVisibility(View.VISIBLE);
                }
                applyEffects();
            }

        }
    }

    /**
     * Same flow as FilterTask for grains; it also recycles the decoded picture after its
     * thumbnails, so it has to run after FilterTask.
     */
    private class GrainTask extends AsyncTask<Bitmap, Void, ThumbnailAdapter> {

        @Override
        protected void onPreExecute() {
            showProgress(getString(R.string.processing));
        }

        @Override
        protected ThumbnailAdapter doInBackground(Bitmap... params) {
            grainItems = AspectRatios.createThumbnails(params[0], rotationDegree, AspectRatios.grains);
            // Last use of the decoded picture that onCreateView passed to both tasks.
            params[0].recycle();
            grainAdapter = new ThumbnailAdapter(getContext(), grainItems, new GrainSelectionListener(),
                    new GrainEffectProvider());
            return grainAdapter;
        }

        @Override
        protected void onPostExecute(ThumbnailAdapter adapter) {
            grainList.setAdapter(adapter);
            hideProgress();
        }

        class GrainEffectProvider implements BitmapEffectProvider {

            @Override
            public Bitmap createPreview(Context context, FilterItem filter, Integer effect, Bitmap sourceBitmap) {
                return AspectRatios.renderGrainPreview(context, effect, sourceBitmap);
            }

        }

        /**
         * Same rules as the filter listener, checked against AspectRatios.grains; the reopen
         * branch redraws and returns early and uses the fixed title Grain.
         */
        class GrainSelectionListener implements ItemClickCallback {

            @Override
            public void onItemClick(Object data) {
                String index = (String) data;
                if (!index.equals("0") && AspectRatios.grains[Integer.valueOf(index) - 1].premium
                        && !AppPrefs.isPurchased()) {
                    if (AppPrefs.premiumItemsLocked) {
                        ImageFiles.onLockedItemSelected();
                        return;
                    }
                }
                if (grainIndex != Integer.valueOf(index) - 1) {
                    grainIndex = Integer.valueOf(index) - 1;
                    slider.setProgress(50.0f);
                    grainValue = 50;
                } else if (grainIndex == -1) {
                    if (slider.getVisibility() == View.VISIBLE) {
                        slider.setVisibility(View.GONE);
                        tabs.setVisibility(View.VISIBLE);
                    }
                    return;
                } else {
                    if (slider.getVisibility() == View.GONE) {
                        slider.setVisibility(View.VISIBLE);
                    }
                    fragmentView.findViewById(R.id.cancel_alpha).setVisibility(View.VISIBLE);
                    fragmentView.findViewById(R.id.done).setVisibility(View.VISIBLE);
                    grainList.setVisibility(View.INVISIBLE);
                    sliderLayout.setVisibility(View.VISIBLE);
                    tabs.setVisibility(View.INVISIBLE);
                    saveButton.setVisibility(View.GONE);
                    cancelButton.setVisibility(View.GONE);
                    slider.setProgress(50.0f);
                    grainValue = 50;
                    applyEffects();
                    alphaTitle.setText("Grain");
                    alphaTitle.setVisibility(View.VISIBLE);
                    return;
                }
                applyEffects();
            }

        }
    }

    /**
     * Runs saveImage with the progress shown, then leaves or stays depending on ImageFiles.file.
     */
    private class SaveTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            showProgress(getString(R.string.processing));
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Asks for a collection before the full-size decode and copy, which hold two full
            // bitmaps at once.
            System.gc();
            saveImage();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // A saved picture ends in the same show-ad-or-go-back step used when leaving the
            // screen. A skipped or failed save stays here, with the changes.
            if (ImageFiles.file != null) {
                handleBack(Retro_ProcessPictureFragment.this);
            } else {
                hideProgress();
            }
        }
    }

    /**
     * Closes the slider view ([X] button or back) and shows the selected list again
     */
    public final void hideSlider() {
        showSelectedList();
        sliderLayout.setVisibility(View.GONE);
        tabs.setVisibility(View.VISIBLE);
        // Closing the 3D slider drops its effect; the other tabs keep their index and strength.
        if (tabs.getSelectionIndex() == Retro_TabFilterCategoriesView.EFFECT_3D_TAB) {
            effect3dIndex = 0;
        }
        saveButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);
    }

    /**
     * Returns null only when there are no arguments; Bundle.getInt gives 0 when the key is
     * missing.
     */
    public Integer getRotationDegree() {
        if (getArguments() != null) {
            return getArguments().getInt("KEY_ROTATION_DEGREE");
        }
        return null;
    }

    public void saveSliderValue() {
        // Any tab other than filters and color filters writes to grainValue; a progress of 70
        // later draws at alpha 0.7.
        if (tabs.getSelectionIndex() == Retro_TabFilterCategoriesView.FILTERS_TAB) {
            filterValue = slider.getProgress();
        } else if (tabs.getSelectionIndex() == Retro_TabFilterCategoriesView.COLOR_FILTERS_TAB) {
            colorValue = slider.getProgress();
        } else {
            grainValue = slider.getProgress();
        }
    }

    public final void showSelectedList() {
        RecyclerView list;
        // Same tab mapping as saveSliderValue: any other tab, the 3D tab included, makes grainList
        // visible.
        if (tabs.getSelectionIndex() == Retro_TabFilterCategoriesView.FILTERS_TAB) {
            list = filtersList;
        } else if (tabs.getSelectionIndex() == Retro_TabFilterCategoriesView.COLOR_FILTERS_TAB) {
            list = colorFiltersList;
        } else {
            list = grainList;
        }
        list.setVisibility(View.VISIBLE);
    }

    /**
     * Runs when the settings dialog is dismissed and redraws, so changed settings take effect.
     */
    class SettingsCallback implements DialogCallback {

        @Override
        public void onAction() {
            applyEffects();
        }
    }

    /**
     * Unlike the filter and grain listeners, each tap resets the strength to 50 and redraws, and
     * the list position is stored unshifted. A second tap on the selected color opens the slider,
     * except at position 0, which returns with no redraw.
     */
    class ColorSelectionListener implements ItemClickCallback {

        @Override
        public void onItemClick(Object data) {
            String index = (String) data;
            if (colorIndex != Integer.valueOf(index)) {
                colorIndex = Integer.valueOf(index);
            } else {
                if (colorIndex == 0) {
                    return;
                }
                if (slider.getVisibility() == View.GONE) {
                    slider.setVisibility(View.VISIBLE);
                }
                fragmentView.findViewById(R.id.cancel_alpha).setVisibility(View.VISIBLE);
                fragmentView.findViewById(R.id.done).setVisibility(View.VISIBLE);
                sliderLayout.setVisibility(View.VISIBLE);
                colorFiltersList.setVisibility(View.INVISIBLE);
                tabs.setVisibility(View.INVISIBLE);
                saveButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);

                alphaTitle.setText(R.string.color_filter);
                alphaTitle.setVisibility(View.VISIBLE);
            }
            slider.setProgress(50.0f);
            colorValue = 50;
            applyEffects();
        }

    }
}
