/*
 * Shows saved creations in a grid. refreshList runs from both onCreate and onResume. When read
 * permission is held, it empties the shared static PictureStore.pictures and scans the folder
 * under /mnt/sdcard/Pictures/. It then switches between the empty image and the grid, sorts the
 * list in descending natural order and sets a new adapter on it. A permission request with code 5
 * is answered in onRequestPermissionsResult, which loads on grant and sets permissionDenied on
 * refusal. The banner ad loads only when a network is connected or connecting.
 */
package com.fenmerio.oldfilm.retroeffect.vintagefilter.retrocamera.vintagecamera.Retro_Activity;

import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;
import com.fenmerio.oldfilm.retroeffect.vintagefilter.retrocamera.vintagecamera.R;

import java.io.File;
import java.util.Collections;

import unnamed.PictureStore;
import unnamed.AdRequestConfig;
import unnamed.MyCreationAdapter;

public class Retro_MyCreation_Activity extends AppCompatActivity {
    public ImageView backButton;
    public GridView gridView;
    public ImageView noVideoImage;
    public MyCreationAdapter adapter;
    public boolean permissionDenied;


    public final void refreshList() {
        this.noVideoImage = (ImageView) findViewById(R.id.novideoimg);
        this.gridView = (GridView) findViewById(R.id.lstList);
        // Without the permission the list is not reloaded. The empty-state check below then sees
        // whatever the list already held. After a denial this screen does not ask again.
        if (Build.VERSION.SDK_INT < 23 || checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            loadFromStorage();
        } else if (!permissionDenied && checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 5);
        }
        // The size is checked before sorting. An empty shared list shows the no-video image and
        // hides the grid.
        if (PictureStore.pictures.size() <= 0) {
            this.noVideoImage.setVisibility(View.VISIBLE);
            this.gridView.setVisibility(View.INVISIBLE);
        } else {
            this.noVideoImage.setVisibility(View.GONE);
            this.gridView.setVisibility(View.VISIBLE);
        }

        // The back listener is attached again on every refresh.
        this.backButton = (ImageView) findViewById(R.id.back);
        this.backButton.setOnClickListener(new BackClickListener());
        // Sorting and then reversing gives descending natural order. For example, entries a, c, b
        // sort to a, b, c and then become c, b, a.
        Collections.sort(PictureStore.pictures);
        Collections.reverse(PictureStore.pictures);
        // Each refresh builds a new adapter over the same shared list.
        this.adapter = new MyCreationAdapter(this, PictureStore.pictures);
        this.gridView.setAdapter(this.adapter);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.retro_mycreation_activity);
        refreshList();

        if (isNetworkAvailable()) {
            AdView adView = (AdView) findViewById(R.id.adView);
            adView.setVisibility(View.VISIBLE);
            adView.loadAd(new AdRequestConfig.AdRequestBuilder().build());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshList();


    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 5) {
            return;
        }
        // An interrupted request delivers empty results.
        if (grantResults.length == 0) {
            return;
        }
        // A denial is kept, so that neither this result nor the next
        // resume asks again.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Only the list is reloaded here. Visibility and order are set by refreshList, which
            // onResume runs.
            loadFromStorage();
        } else if (checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            permissionDenied = true;
        }
    }

    public final void loadFromStorage() {
        // The list is emptied before each scan of the folder.
        PictureStore.pictures.clear();
        // folderName goes between the fixed prefix and a trailing slash. A folder named X gives
        // /mnt/sdcard/Pictures/X/.
        File file = new File("/mnt/sdcard/Pictures/" + PictureStore.folderName + "/");
        PictureStore.scanFolder(file);
    }

    public boolean isNetworkAvailable() {
        // "connectivity" is the CONNECTIVITY_SERVICE name. A null active network counts as
        // offline.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService("connectivity")).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    class BackClickListener implements View.OnClickListener {
        public BackClickListener() {
        }

        @Override
        public void onClick(View view) {
            // Closes only this screen and returns to the one that started it.
            Retro_MyCreation_Activity.this.finish();
        }
    }
}
