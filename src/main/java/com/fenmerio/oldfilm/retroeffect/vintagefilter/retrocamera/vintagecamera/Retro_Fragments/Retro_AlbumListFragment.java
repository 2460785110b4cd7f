/*
 * Builds a one-column list of image albums from the device media store. onCreateView reads the id,
 * bucket id and bucket display name of every external image and groups the rows by bucket id into
 * AlbumInfo entries, which AlbumAdapter then displays. Tapping an album passes the adapter's
 * String to a new Retro_AlbumPictureListFragment under "KEY_ALBUM_ID". The close button sends a
 * back press to the inherited activity.
 */
package com.fenmerio.oldfilm.retroeffect.vintagefilter.retrocamera.vintagecamera.Retro_Fragments;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenmerio.oldfilm.retroeffect.vintagefilter.retrocamera.vintagecamera.R;
import com.fenmerio.oldfilm.retroeffect.vintagefilter.retrocamera.vintagecamera.Retro_Base.Retro_absBaseManagingFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.AlbumAdapter;
import unnamed.AlbumInfo;
import unnamed.ItemClickCallback;

public class Retro_AlbumListFragment extends Retro_absBaseManagingFragment {
    public View rootView;
    public AlbumAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.retro_fragment_album_list, container, false);

        RecyclerView albumsRv = (RecyclerView) rootView.findViewById(R.id.filters);
        albumsRv.setLayoutManager(new GridLayoutManager(getContext(), 1));
        albumsRv.setVisibility(View.VISIBLE);

        // With no selection, arguments or sort order, every external image row is returned in the
        // provider's default order. The query can return null, which leaves the album list empty.
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.BUCKET_ID, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME }, null,
                null, null);


        // folders and albumList stay parallel: index i in folders is the bucket id of the album at
        // index i. contains and indexOf scan the list for every row, so cost grows with rows times
        // buckets.
        List<String> folders = new ArrayList<>();
        List<AlbumInfo> albumList = new ArrayList<>();

        if (cursor != null)
        {
            while (cursor.moveToNext()) {
                // colIndex is reset for each row and is only read in the branch that starts a new
                // album.
                int colIndex = 0;
                String bucketId = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID));
                if (folders.contains(bucketId)) {
                    AlbumInfo info = albumList.get(folders.indexOf(bucketId));
                    // An existing bucket only gets its count raised; its name and cover stay those
                    // of its first row.
                    info.count ++;
                } else {
                    // The first image found in a bucket becomes the album cover
                    AlbumInfo albumInfo = new AlbumInfo();
                    int colBucketDisName = cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
                    albumInfo.bucketId = bucketId;
                    albumInfo.name = cursor.getString(colBucketDisName);
                    colIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);
                    // The cover is a content URI made from the row's _ID, so an image with id 42
                    // gives EXTERNAL_CONTENT_URI followed by "/42".
                    Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(cursor.getLong(colIndex)));
                    albumInfo.coverUri = uri;
                    albumList.add(albumInfo);
                    folders.add(bucketId);
                }
            }
            // The cursor is closed only after every row has been read, and only when the query
            // returned one.
            cursor.close();
        }

        ItemClickCallback itemClickCallback = new AlbumClickHandler();
        adapter = new AlbumAdapter(getContext(), albumList, itemClickCallback);
        albumsRv.setAdapter(adapter);

        rootView.findViewById(R.id.close_album).setOnClickListener(new BackClickListener());
        return rootView;
    }

    class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // activity is the host activity held by the base fragment, so this button acts like
            // the system Back key.
            activity.onBackPressed();
        }
    }

    class AlbumClickHandler implements ItemClickCallback {
        @Override
        public void onItemClick(Object data) {
            // The adapter's item data is cast to String and passed on unchanged as the album id.
            String albumId = (String) data;
            Fragment fragment = new Retro_AlbumPictureListFragment();
            Bundle args = new Bundle();
            args.putString("KEY_ALBUM_ID", albumId);
            fragment.setArguments(args);
            showFragment(fragment, false);
        }
    }
}
