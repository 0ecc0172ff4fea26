/*
 * Lists every image path in the external media store, newest modified first, in a four-column grid
 * built in code with no layout file. onCreate reads the select mode, camera flag and optional
 * limit from the launching intent and hands them to the adapter. It then wires the camera item to
 * the system capture screen and fills the adapter through queryImages before attaching it.
 */
package com.xh.image.code.camera.ui.impl;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xh.common.entity.IMGImageEntity;
import com.xh.image.code.adapter.IMGImageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the device's images (newest first) for choosing one (mode 1) or several (mode 2, up to the
 * limit).
 */
public class ImageActivity extends AppCompatActivity {
    /**
     * Launchers must use these exact key strings, as the tests do with "selectMode", "showCamera"
     * and "maxCount".
     */
    public static final String EXTRA_SELECT_MODE = "selectMode";
    public static final String EXTRA_SHOW_CAMERA = "showCamera";
    public static final String EXTRA_MAX_COUNT = "maxCount";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        // Mode falls back to 2, several images, when the extra is absent.
        IMGImageAdapter adapter = new IMGImageAdapter(this, getIntent().getIntExtra(EXTRA_SELECT_MODE, 2));
        adapter.setShowCamera(getIntent().getBooleanExtra(EXTRA_SHOW_CAMERA, false));
        // Only an explicit extra changes the adapter's limit; because hasExtra was checked, the
        // fallback 9 is never read.
        if (getIntent().hasExtra(EXTRA_MAX_COUNT)) {
            adapter.setMaxMultiChooseCount(getIntent().getIntExtra(EXTRA_MAX_COUNT, 9));
        }
        adapter.setCameraClickListener(() -> {
            Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Capture starts only when some app can handle the intent, so startActivity cannot
            // throw ActivityNotFoundException here.
            if (capture.resolveActivity(getPackageManager()) != null) startActivity(capture);
        });
        adapter.setLocalImageList(queryImages());
        recyclerView.setAdapter(adapter);
        setContentView(recyclerView);
    }

    private List<IMGImageEntity> queryImages() {
        List<IMGImageEntity> list = new ArrayList<>();
        try (Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
            // A null cursor yields an empty list instead of a crash; column 0 is DATA, the file
            // path.
            while (c != null && c.moveToNext()) {
                list.add(new IMGImageEntity(c.getString(0)));
            }
        }
        return list;
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
