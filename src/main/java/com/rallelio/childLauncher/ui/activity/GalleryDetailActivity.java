/*
 * Shows the images of one folder in a grid, and opens a full-screen pager at the tapped image.
 * loadFolder reads the ImageFloder passed in the intent, sets the title, and lists the directory
 * through ImageFileFilter. It must run before the adapter is created, because it replaces
 * imageNames. Names feed the grid and absolute paths feed the pager, built in the same order, so a
 * grid position is also the pager index.
 */
package com.rallelio.childLauncher.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.rallelio.childLauncher.R;
import com.rallelio.childLauncher.adapter.ListItemAdapter;
import com.rallelio.childLauncher.adapter.ViewHolder;
import com.rallelio.childLauncher.model.ImageFloder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GalleryDetailActivity extends ToolbarActivity implements AdapterView.OnItemClickListener {
    private GridView gridView;
    private List<String> imageNames = new ArrayList<String>();
    private ImageAdapter imageAdapter;
    private ImageFloder folder;
    private File dir;
    private ArrayList<String> imagePaths = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_detail);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back);
        loadFolder();
        gridView = (GridView) findViewById(R.id.gridView);
        imageAdapter = new ImageAdapter(this, imageNames, R.layout.gallery_detail_item);
        gridView.setAdapter(imageAdapter);
        gridView.setOnItemClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isOk;
        switch (item.getItemId()) {
            case android.R.id.home:
                isOk = true;
                finish();
                break;
            default:
                isOk = super.onOptionsItemSelected(item);
                break;
        }
        return isOk;
    }

    private void loadFolder() {
        folder = (ImageFloder) getIntent().getSerializableExtra("imageFolder");
        // The same first-character trim as the folder list, so both screens show the same name.
        setToolbarTitle(folder.getName().substring(1));
        dir = new File(folder.getDir());
        // File.list returns null when the path is not a readable directory, and then both lists
        // stay empty.
        String[] names = dir.list(new ImageFileFilter());
        if(dir.exists() && names != null) {
            // Replaces the initial empty list with a fixed-size view of the array; the adapter,
            // created after this, wraps this new list.
            imageNames = Arrays.asList(names);
            for(String name : imageNames) {
                // For example, a directory "/sdcard/Pictures" and the name "a.jpg" give
                // "/sdcard/Pictures/a.jpg".
                imagePaths.add(dir.getAbsolutePath() + "/" + name);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(GalleryDetailActivity.this, GalleryPagerActivity.class);
        // The grid position is passed as the pager's starting index, valid because both lists
        // share one order.
        intent.putExtra("position", position);
        intent.putStringArrayListExtra("imageUrls", imagePaths);
        startActivity(intent);
    }

    /**
     * 适配器
     *
     */
    private class ImageAdapter extends ListItemAdapter<String> {
        public ImageAdapter(Context context, List<String> datas, int resourceLayout) {
            super(context, datas, resourceLayout);
        }

        @Override
        public void convert(ViewHolder viewHolder, String imageName) {
            // Each cell rebuilds its path from the folder's dir string plus the file name, rather
            // than reading imagePaths.
            viewHolder.loadImage(R.id.iv_item, folder.getDir() + "/" + imageName);
        }
    }
}
