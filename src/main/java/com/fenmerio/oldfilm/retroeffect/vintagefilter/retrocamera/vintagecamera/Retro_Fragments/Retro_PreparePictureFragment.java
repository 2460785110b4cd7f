/*
 * Loads one picture into a crop view and lets the user choose an aspect ratio, reset, rotate or
 * cancel. onCreateView decodes the bitmap and its EXIF data from either a file path or a content
 * URI, then setupCropper sets the first ratio. The crop callback frees the ratio once the user
 * drags, and the ratio dialog applies a chosen entry from AspectRatios.ratios. Next saves the
 * cropped bitmap as a temporary JPEG, copies the EXIF data into it and opens
 * Retro_ProcessPictureFragment with its absolute path.
 */
package com.fenmerio.oldfilm.retroeffect.vintagefilter.retrocamera.vintagecamera.Retro_Fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.fenmerio.oldfilm.retroeffect.vintagefilter.retrocamera.vintagecamera.R;
import com.fenmerio.oldfilm.retroeffect.vintagefilter.retrocamera.vintagecamera.Retro_Base.Retro_absBaseManagingFragment;
import com.fenmerio.oldfilm.retroeffect.vintagefilter.retrocamera.vintagecamera.Retro_View.Retro_CropImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import unnamed.AspectRatio;
import unnamed.AspectRatios;
import unnamed.CropCallback;
import unnamed.ImageFiles;
import unnamed.RatioItemClickListener;

public class Retro_PreparePictureFragment extends Retro_PictureFragment implements View.OnClickListener{
    /**
     * Index into AspectRatios.ratios of the last ratio chosen in the dialog, used to preselect it
     * when the dialog opens again.
     */
    public int aspectRatioIndex = 0;

    public Retro_CropImageView cropImageView;
    public Bitmap originalBitmap;
    public View resetButton;
    public ImageView ratioButton;
    public View rootView;
    /**
     * The last rectangle reported by the crop callback, written back into the crop view by
     * applyCropRect.
     */
    public Rect cropRect;
    /**
     * EXIF data read from the source picture; the Next button copies it into the saved JPEG.
     */
    public ExifInterface exif;

    @Nullable
    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.retro_fragment_prepare, container, false);

        cropImageView = (Retro_CropImageView) rootView.findViewById(R.id.cropImageView);
        ratioButton = (ImageView)rootView.findViewById(R.id.ratio);
        ratioButton.setOnClickListener(this);
        resetButton = rootView.findViewById(R.id.reset);
        resetButton.setOnClickListener(this);
        rootView.findViewById(R.id.next).setOnClickListener(this);
        rootView.findViewById(R.id.rotate_left).setOnClickListener(this);
        rootView.findViewById(R.id.cancel).setOnClickListener(this);

        try {
            final Uri uri = getPictureUrl() != null ? Uri.parse("file://" + getPictureUrl()) : getPictureUri();
            originalBitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri);
            if (getPictureUrl() != null) {
                exif = new ExifInterface(getPictureUrl());
            } else {
                // Try-with-resources closes the stream once the EXIF data is read. The InputStream
                // constructor of android.media.ExifInterface needs API 24, which is why
                // onCreateView is marked for API N.
                try (InputStream in = getContext().getContentResolver().openInputStream(getPictureUri())) {
                    exif = new ExifInterface(in);
                }
            }
            cropImageView.setImageBitmap(originalBitmap, exif);
            // The first slot of the static ratio table is replaced with the view's current ratio,
            // so for every later reader entry 0 stands for this image's own ratio.
            AspectRatios.ratios[0] = cropImageView.getAspectRatio();
        } catch (Exception e) {
            e.printStackTrace();
            showLoadError();
            rootView.findViewById(R.id.next).setVisibility(View.INVISIBLE);
            rootView.findViewById(R.id.rotate_left).setVisibility(View.INVISIBLE);
            rootView.findViewById(R.id.ratio).setVisibility(View.INVISIBLE);
        }

        setupCropper();
        return rootView;
    }

    public void showLoadError() {
        Toast.makeText(getContext(), "This picture can't be loaded", Toast.LENGTH_SHORT).show();
    }

    /**
     * The path is stored under "KEY_PICTURE_URL", which is the key getPictureUrl reads.
     */
    public static Retro_absBaseManagingFragment newInstance(String path) {
        Retro_absBaseManagingFragment fragment = new Retro_PreparePictureFragment();
        Bundle args = new Bundle();
        args.putString("KEY_PICTURE_URL", path);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * applyAspectRatio turns the initial selection off, so it must come before the call that turns
     * it back on.
     */
    public final void setupCropper() {
        cropImageView.setFixedAspectRatio(true);
        applyAspectRatio(AspectRatios.ratios[0]);
        cropImageView.setActiveInitialSelection(true);
        cropImageView.setCropCallback(new CropChangeListener());
    }

    /**
     * When the user moves the crop area, the rectangle is stored, Reset is hidden, the ratio
     * button is tinted black and the ratio is freed. The rectangle is then applied to the view
     * again.
     */
    public class CropChangeListener implements CropCallback<Rect> {
        @Override
        public void onCropChanged(Rect cropRect) {
            Retro_PreparePictureFragment.this.cropRect = cropRect;
            resetButton.setVisibility(View.GONE);
            ratioButton.setColorFilter(ContextCompat.getColor(getContext(), R.color.black), PorterDuff.Mode.SRC_IN);
            cropImageView.setFixedAspectRatio(false);
            applyCropRect();
        }
    }

    public void applyCropRect() {
        cropImageView.setCropRect(cropRect);
    }

    /**
     * Fixes the crop view to ratioX:ratioY, shows Reset and tints the ratio button with the accent
     * color to mark a fixed ratio.
     */
    public void applyAspectRatio(AspectRatio ratio) {
        cropImageView.setActiveInitialSelection(false);
        resetButton.setVisibility(View.VISIBLE);
        cropImageView.setFixedAspectRatio(true);
        cropImageView.setAspectRatio(ratio.ratioX, ratio.ratioY);
        ratioButton.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent), PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.next:
                // The cropped bitmap is saved under the name "temp" and recycled once the file
                // exists, because only the file path is passed on.
                final Bitmap cropped = cropImageView.getCroppedImage();
                final File jpeg = ImageFiles.saveBitmap(getContext(), "temp", cropped, false);
                try {
                    // An IOException from the EXIF copy is swallowed, so the saved JPEG is passed
                    // on even without its EXIF data.
                    ImageFiles.copyExif(exif, jpeg);
                } catch (IOException e) {
                }
                cropped.recycle();
                Fragment fragment = new Retro_ProcessPictureFragment();
                Bundle args = new Bundle();
                args.putString("KEY_PICTURE_URL", jpeg.getAbsolutePath());
                // The next screen always receives rotation 0 together with the cropped file.
                args.putInt("KEY_ROTATION_DEGREE", 0);
                fragment.setArguments(args);

                showFragment(fragment, true);
                break;
            case R.id.cancel:
                // originalBitmap is null when loading failed, so it is recycled only if a bitmap
                // was decoded.
                if (originalBitmap != null) {
                    originalBitmap.recycle();
                }

                activity.onBackPressed();
                break;
            case R.id.reset:
                // applyAspectRatio turns the initial selection off, fixes the ratio, shows Reset
                // and tints Ratio with the accent color, so the lines after it override that.
                applyAspectRatio(AspectRatios.ratios[0]);
                cropImageView.setActiveInitialSelection(true);
                cropImageView.setFixedAspectRatio(false);
                resetButton.setVisibility(View.GONE);
                ratioButton.setColorFilter(ContextCompat.getColor(getContext(), R.color.light_gray), PorterDuff.Mode.SRC_IN);
                break;
            case R.id.ratio:
                // The dialog's own listener is null. Item clicks go through the list view's
                // listener, which gets the dialog and a RatioDialogClickListener.
                Context context = getContext();
                int selectedIndex = this.aspectRatioIndex;
                DialogInterface.OnClickListener onclickListener = new RatioDialogClickListener();
                String items[] = new String[AspectRatios.ratios.length];

                for (int i = 0; i < AspectRatios.ratios.length; i++) {
                    // Each item's title comes from the string resource titleRes, so the list has
                    // one entry per element of AspectRatios.ratios, in the same order.
                    items[i] = context.getString(AspectRatios.ratios[i].titleRes);
                }


                AlertDialog dialog = new AlertDialog.Builder(context)
                        .setSingleChoiceItems(items, selectedIndex, null)
                        .create();

                ListView listView = dialog.getListView();
                listView.setOnItemClickListener(new RatioItemClickListener(dialog, onclickListener));

                dialog.show();
                break;
            case R.id.rotate_left:
                // The crop is reset to ratio slot 0 before the image is turned.
                setupCropper();
                // Java's % keeps the sign, so repeated presses go 0, -90, -180, -270 and back to
                // 0, because -360 % 360 is 0.
                rotationDegree = (rotationDegree-90) % 360;
                cropImageView.rotateImage(90);
                break;
        }
    }

    /**
     * which is the position in the list, which matches the index in AspectRatios.ratios. Storing
     * it preselects the same entry the next time the dialog opens.
     */
    class RatioDialogClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            applyAspectRatio(AspectRatios.ratios[which]);
            aspectRatioIndex = which;
        }
    }
}
