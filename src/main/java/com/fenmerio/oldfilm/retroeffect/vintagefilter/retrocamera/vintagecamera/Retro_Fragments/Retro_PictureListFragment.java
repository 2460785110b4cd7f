/*
 * Home screen listing every external image in a four-column grid, with the last row returned shown
 * first. The albums and camera buttons send their clicks to the host activity. Tapping a picture
 * opens Retro_PreparePictureFragment with its file path. Back is taken over by this fragment:
 * isBackHandled reports true, and handleBackPress sends the user to the launcher instead of
 * leaving the fragment.
 */
package com.fenmerio.oldfilm.retroeffect.vintagefilter.retrocamera.vintagecamera.Retro_Fragments;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenmerio.oldfilm.retroeffect.vintagefilter.retrocamera.vintagecamera.R;
import com.fenmerio.oldfilm.retroeffect.vintagefilter.retrocamera.vintagecamera.Retro_Base.Retro_absBaseManagingFragment;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.ItemClickCallback;
import unnamed.PictureAdapter;

public class Retro_PictureListFragment extends Retro_absBaseManagingFragment {
    public View rootView;
    public PictureAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.retro_fragment_picture_list, container, false);

        RecyclerView picturesRv = (RecyclerView) rootView.findViewById(R.id.filters);
        picturesRv.setLayoutManager(new GridLayoutManager(getContext(), 4));
        picturesRv.setVisibility(View.VISIBLE);

        // Unlike the album screen, this query has no selection, so images from all buckets are
        // included.
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME }, null,
                null, null);

        ArrayList<String> pictures = new ArrayList<String>();

        int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        int albumName = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
        while (cursor.moveToNext()) {
            pictures.add(cursor.getString(dataColumn));
        }
        cursor.close();

        Collections.reverse(pictures);

        ItemClickCallback itemClickCallback = new PictureClickHandler();
        adapter = new PictureAdapter(getContext(), pictures, itemClickCallback);
        picturesRv.setAdapter(adapter);

        // The host activity has to implement View.OnClickListener and tell these two buttons apart
        // by view id.
        rootView.findViewById(R.id.albums).setOnClickListener(activity);
        rootView.findViewById(R.id.camera).setOnClickListener(activity);
        rootView.findViewById(R.id.info).setOnClickListener(new InfoClickListener());
        // The fragment instance is kept across configuration changes such as rotation, so its
        // fields outlive the recreated activity.
        setRetainInstance(true);
        return rootView;
    }

    class InfoClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            new AlertDialog.Builder(activity);
        }
    }

    @Override
    public void handleBackPress() {
        // Starting the launcher with FLAG_ACTIVITY_NEW_TASK moves the app to the background
        // without finishing the activity or popping this fragment.
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(homeIntent);
    }

    class PictureClickHandler implements ItemClickCallback {
        @Override
        public void onItemClick(Object data) {
            String path = (String) data;
            showFragment(Retro_PreparePictureFragment.newInstance(path), true);
        }
    }

    @Override
    public boolean isBackHandled() {
        // Always true, so the base class is told that this fragment deals with Back itself.
        return true;
    }
}
