/*
 * Abstract base for the app's compat activities that fixes the order of setup in onCreate and
 * decides where back presses go. Subclasses supply the layout id, init, setUpListeners and
 * loadData, which run in that order, and the title bar is removed before any content is set.
 * Fragments are swapped into one container, and the tag of the last one shown is kept across
 * instance-state saves. Back handling depends on the shared ImageFiles.file and on an optional
 * BackPressCallback set through setCallback.
 */
package com.fenmerio.oldfilm.retroeffect.vintagefilter.retrocamera.vintagecamera.Retro_Base;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.fenmerio.oldfilm.retroeffect.vintagefilter.retrocamera.vintagecamera.R;
import com.fenmerio.oldfilm.retroeffect.vintagefilter.retrocamera.vintagecamera.Retro_Activity.Retro_First_Activity;
import com.fenmerio.oldfilm.retroeffect.vintagefilter.retrocamera.vintagecamera.Retro_Activity.Retro_Share_Activity;

import unnamed.BackPressCallback;
import unnamed.ImageFiles;

public abstract class Retro_absBaseActivity extends AppCompatActivity implements View.OnClickListener {

    public BackPressCallback callback;
    public String currentFragmentTag;
    public boolean permissionGranted = false;

    public abstract int getLayoutId();

    public abstract void init(Bundle bundle);

    public abstract void loadData();

    public abstract void setUpListeners();

    /**
     * The fragment's simple class name becomes both its tag and currentFragmentTag, so it can be
     * looked up by that name; with addToBackStack the replacement can be undone by back. commit
     * only schedules the transaction, so the new fragment is not yet attached when this returns.
     */
    public void showFragment(Fragment newFragment, boolean addToBackStack) {
        this.currentFragmentTag = newFragment.getClass().getSimpleName();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.main_content_fragment_layout, newFragment, this.currentFragmentTag);
        if (addToBackStack) {
            ft.addToBackStack(null);
        }
        ft.commit();
    }

    public void setCallback(BackPressCallback callback) {
        this.callback = callback;
    }

    public boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
    }

    public void requestStoragePermission() {
        // Asks only when the system says no rationale is needed; when one should be shown, the
        // call returns without asking. The answer arrives in onRequestPermissionsResult with code
        // 2.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hide the title bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // allow each activity to initialise itself
        init(savedInstanceState);


        // display content
        setContentView(getLayoutId());

        // Runs after setContentView so listeners can find the inflated views, and before loadData.
        setUpListeners();

        loadData();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under CURRENT_FRAGMENT and read back in onRestoreInstanceState before the super
        // call.
        outState.putString("CURRENT_FRAGMENT", this.currentFragmentTag);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        this.currentFragmentTag = savedInstanceState.getString("CURRENT_FRAGMENT");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // While a saved file is held, back goes to the share screen. Otherwise a callback that
        // reports isActive handles the press on its own. An inactive callback leads to the first
        // activity being started, after which super.onBackPressed also runs, as it does when no
        // callback is set.
        if (ImageFiles.file != null) {
            finish();
            Intent intent = new Intent(getApplicationContext(), Retro_Share_Activity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else {
            if (this.callback != null) {
                this.callback.onBackPressStarted();
                if (this.callback.isActive()) {
                    this.callback.handleBackPress();
                    return;
                } else {

                    finish();
                    Intent intent = new Intent(getApplicationContext(), Retro_First_Activity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            }
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 2) {
            // An interrupted request can deliver empty arrays, and this branch ignores them.
            // permissionGranted becomes true only on a single granted result, and a denial shows a
            // toast.
            if (permissions.length != 1 || grantResults.length != 1) {

            } else if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "no permission", Toast.LENGTH_SHORT).show();
            } else {
                this.permissionGranted = true;
            }
        }
    }

}
