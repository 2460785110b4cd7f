/*
 * Chooses the first picture fragment and forwards the album and camera taps. loadData handles four
 * cases. A SEND intent with a type opens the prepare fragment on the shared stream. With no
 * "imgUri" extra, the picture list is shown. On a fresh start, the process fragment opens on
 * Retro_First_Activity.selectedImageUri at rotation 0. On recreation, the fragment saved under
 * currentFragmentTag comes back. init must run before loadData so that freshStart and the tag
 * reflect the saved state. setUpListeners must run before any activity result or camera tap,
 * because both use cameraHelper.
 */
package com.fenmerio.oldfilm.retroeffect.vintagefilter.retrocamera.vintagecamera.Retro_Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;

import com.fenmerio.oldfilm.retroeffect.vintagefilter.retrocamera.vintagecamera.R;
import com.fenmerio.oldfilm.retroeffect.vintagefilter.retrocamera.vintagecamera.Retro_Base.Retro_absBaseActivity;
import com.fenmerio.oldfilm.retroeffect.vintagefilter.retrocamera.vintagecamera.Retro_Fragments.Retro_AlbumListFragment;
import com.fenmerio.oldfilm.retroeffect.vintagefilter.retrocamera.vintagecamera.Retro_Fragments.Retro_PictureListFragment;
import com.fenmerio.oldfilm.retroeffect.vintagefilter.retrocamera.vintagecamera.Retro_Fragments.Retro_PreparePictureFragment;
import com.fenmerio.oldfilm.retroeffect.vintagefilter.retrocamera.vintagecamera.Retro_Fragments.Retro_ProcessPictureFragment;

import unnamed.CameraHelper;
import unnamed.AppPrefs;
import unnamed.MainView;

/**
 * Hosts the picture fragments. loadData picks the first fragment from the launching intent
 * and any saved state.
 */
public class Retro_MainActivity extends Retro_absBaseActivity implements View.OnClickListener, MainView {
    public CameraHelper cameraHelper;
    /**
     * True unless init receives a saved bundle.
     */
    public boolean freshStart = true;
    /**
     * Defaults to false. This class only reads it.
     */
    public boolean shouldProcessIntent;

    /**
     * True when Retro_First_Activity opened this screen on a picked picture.
     */
    public boolean hasPictureSelected() {
        return getIntent().getStringExtra("imgUri") != null;
    }

    public void showHome() {
        showFragment(new Retro_PictureListFragment(), false);
    }

    @Override
    public void showPicture(Uri uri) {
        // The URI goes into the arguments unchanged, under the same key that loadData uses.
        Fragment preparePictureFragment = new Retro_PreparePictureFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_PICTURE_URI", uri);
        preparePictureFragment.setArguments(bundle);
        showFragment(preparePictureFragment, true);
    }

    @Override
    public void setUpListeners() {
        // AppPrefs is set up with the application context before the CameraHelper is built.
        AppPrefs.init(getApplicationContext());
        this.cameraHelper = new CameraHelper(getApplicationContext(), this, this);


        getApplicationContext();
        // The flag is a constant, so the logged line always ends in "true".
        boolean installedFromPlayStore = true;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("App Installed From Play Store ");

        stringBuilder.append(installedFromPlayStore);
        Log.i("Retro_MainActivity", stringBuilder.toString());
    }

    @Override
    public void loadData() {
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        Fragment fragment;
        // A share intent takes priority over the "imgUri" extra. getParcelableExtra gives null
        // when the sender attached no stream, and that null is passed on as is.
        if ("android.intent.action.SEND".equals(action) && type != null) {
            Uri uri = intent.getParcelableExtra("android.intent.extra.STREAM");
            fragment = new Retro_PreparePictureFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("KEY_PICTURE_URI", uri);
            fragment.setArguments(bundle);
            showFragment(fragment, true);
        } else if (!hasPictureSelected()) {
            showHome();
        } else if (freshStart) {
            fragment = new Retro_ProcessPictureFragment();
            Bundle bundle2 = new Bundle();
            bundle2.putParcelable("KEY_PICTURE_URI", Retro_First_Activity.selectedImageUri);
            // A fresh pick always starts at 0 degrees of rotation.
            bundle2.putInt("KEY_ROTATION_DEGREE", 0);
            fragment.setArguments(bundle2);
            showFragment(fragment, true);
        } else {
            // The tag comes from init. If no fragment has that tag, a new picture list is
            // shown.
            fragment = getSupportFragmentManager().findFragmentByTag(currentFragmentTag);
            if (fragment == null) {
                fragment = new Retro_PictureListFragment();
            }
            showFragment(fragment, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // loadData runs on every resume for as long as shouldProcessIntent is set.
        if (shouldProcessIntent) {
            loadData();
        }
    }

    @Override
    public void init(Bundle bundle) {
        // A non-null bundle means the activity is being recreated. freshStart becomes false, so
        // loadData restores the saved fragment instead of rebuilding one.
        if (bundle != null) {
            freshStart = false;
            currentFragmentTag = bundle.getString("CURRENT_FRAGMENT");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.retro_activity_main;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // super runs first, so the base class and any fragments see the result before the camera
        // helper does.
        super.onActivityResult(requestCode, resultCode, intent);
        // cameraHelper is assigned only in setUpListeners and stays null until that runs.
        this.cameraHelper.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The albums id shows the album list and the camera id opens the camera through the
        // helper. Other ids do nothing.
        if (id != R.id.albums) {
            if (id == R.id.camera) {
                this.cameraHelper.openCamera();
            }
        } else {
            showFragment(new Retro_AlbumListFragment(), true);
        }
    }
}
