/*
 * Base fragment that must be hosted by Retro_MainActivity: on attach it stores that host and
 * registers itself as the host's back-press callback, and it passes fragment changes on to the
 * host. It also tracks at most one blocking progress dialog.
 */
package com.fenmerio.oldfilm.retroeffect.vintagefilter.retrocamera.vintagecamera.Retro_Base;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.fenmerio.oldfilm.retroeffect.vintagefilter.retrocamera.vintagecamera.Retro_Activity.Retro_MainActivity;

import unnamed.BackPressCallback;

public abstract class Retro_absBaseManagingFragment extends Fragment implements BackPressCallback {
    public Retro_MainActivity activity;
    public ProgressDialog progressDialog;

    public void showFragment(Fragment fragment, boolean addToBackStack) {
        this.activity.showFragment(fragment, addToBackStack);
    }

    /**
     * Any earlier dialog is dismissed first, so only one is tracked. It can't be cancelled, so it
     * stays up until hideProgress.
     */
    public void showProgress(String message) {
        hideProgress();
        this.progressDialog = new ProgressDialog(getContext());
        this.progressDialog.setMessage(message);
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
    }

    public void hideProgress() {
        if (this.progressDialog != null) {
            if (this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
            this.progressDialog = null;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host throws at attach time, so these fragments cannot be attached anywhere
        // else.
        if (context instanceof Retro_MainActivity) {
            this.activity = (Retro_MainActivity) context;
            this.activity.setCallback(this);
            return;
        }
        throw new RuntimeException(context.toString() + "Must be Base Activity");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * isActive comes from isBackHandled, which returns false here, so back handling like
     * Retro_absBaseActivity's treats the press as not handled; subclasses override isBackHandled
     * and handleBackPress to take it over.
     */
    @Override
    public boolean isActive() {
        return isBackHandled();
    }

    public boolean isBackHandled() {
        return false;
    }

    @Override
    public void handleBackPress() {
    }

    @Override
    public void onBackPressStarted() {
    }
}
