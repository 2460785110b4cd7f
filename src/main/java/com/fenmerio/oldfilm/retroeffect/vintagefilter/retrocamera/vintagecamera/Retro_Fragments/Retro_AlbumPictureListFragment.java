/*
 * Shows the images of one album in a four-column grid. The album id comes from the "KEY_ALBUM_ID"
 * argument and filters a media store query by BUCKET_ID. The file path of each matching image is
 * collected and the list is reversed, so the last row comes first. Tapping a picture opens
 * Retro_PreparePictureFragment for that path.
 */
package com.fenmerio.oldfilm.retroeffect.vintagefilter.retrocamera.vintagecamera.Retro_Fragments;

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

public class Retro_AlbumPictureListFragment extends Retro_absBaseManagingFragment {
    public View rootView;
    public PictureAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.retro_fragment_picture_list, container, false);

        RecyclerView picturesRv = (RecyclerView) rootView.findViewById(R.id.filters);
        picturesRv.setLayoutManager(new GridLayoutManager(getContext(), 4));
        picturesRv.setVisibility(View.VISIBLE);

        // The selection argument is String.valueOf(getAlbumId()), so a fragment with no arguments
        // queries for the text "null" and shows no pictures.
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME }, MediaStore.Images.Media.BUCKET_ID
                        + " = ?", new String[] { String.valueOf(getAlbumId()) },
                null);

        ArrayList<String> pictures = new ArrayList<String>();

        // getColumnIndexOrThrow throws IllegalArgumentException if a requested column is missing
        // from the result, instead of returning -1.
        int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        int albumName = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
        while (cursor.moveToNext()) {
            // Only the DATA column, which holds the file path, is kept for each row.
            pictures.add(cursor.getString(dataColumn));
        }
        cursor.close();

        // Reversing puts the row returned last at position 0 of the grid.
        Collections.reverse(pictures);

        ItemClickCallback itemClickCallback = new PictureClickHandler();
        adapter = new PictureAdapter(getContext(), pictures, itemClickCallback);
        picturesRv.setAdapter(adapter);

        rootView.findViewById(R.id.info).setOnClickListener(new InfoClickListener());
        return rootView;
    }

    class InfoClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            new AlertDialog.Builder(activity);
        }
    }

    class PictureClickHandler implements ItemClickCallback {
        @Override
        public void onItemClick(Object data) {
            // The adapter's item data is treated as a file path, and newInstance stores it as
            // "KEY_PICTURE_URL".
            String path = (String) data;
            showFragment(Retro_PreparePictureFragment.newInstance(path), true);
        }
    }

    /**
     * Returns the id stored by the album list under "KEY_ALBUM_ID", or null when the fragment was
     * created without arguments.
     */
    public String getAlbumId() {
        if (getArguments() != null)
            return getArguments().getString("KEY_ALBUM_ID");
        else
            return null;
    }
}
