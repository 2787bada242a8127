/*
 * Lists the image folders found on external storage, each row showing the folder name, its first
 * image and its image count. scanImages refuses to run without mounted storage. Otherwise it shows
 * a loading dialog and runs GalleryScanTask on a new thread, handing it this activity. The adapter
 * wraps the same folders list that onItemClick indexes, so a tapped row position selects its
 * ImageFloder, which is sent whole to GalleryDetailActivity.
 */
package com.rallelio.childLauncher.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.rallelio.childLauncher.R;
import com.rallelio.childLauncher.adapter.ListItemAdapter;
import com.rallelio.childLauncher.adapter.ViewHolder;
import com.rallelio.childLauncher.model.ImageFloder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class GalleryActivity extends ToolbarActivity implements AdapterView.OnItemClickListener {
    ProgressDialog progressDialog;
    private ListView listView;
    /**
     * A HashSet holds each directory path at most once.
     */
    HashSet<String> scannedDirs = new HashSet<String>();
    List<ImageFloder> folders = new ArrayList<ImageFloder>();
    FolderAdapter folderAdapter;

    /**
     * The handler is built with this activity when the instance is constructed, before onCreate
     * runs.
     */
    Handler handler = new GalleryHandler(GalleryActivity.this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back);
        setToolbarTitle("图库");
        listView = (ListView) findViewById(R.id.listView);
        folderAdapter = new FolderAdapter(this, folders, R.layout.gallery_list);
        listView.setAdapter(folderAdapter);
        listView.setOnItemClickListener(this);
        scanImages();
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

    @Override
    protected void onDestroy() {
        // A scan still running would leave the loading dialog's window behind.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(GalleryActivity.this, GalleryDetailActivity.class);
        // GalleryDetailActivity reads this extra back with getSerializableExtra under the same
        // "imageFolder" key.
        intent.putExtra("imageFolder", folders.get(position));
        startActivity(intent);
    }

    private void scanImages() {
        // Without mounted storage, the method returns before any dialog or thread is created, so
        // the list stays empty.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
            return;
        }

        // Kept in a field so onDestroy can dismiss it.
        progressDialog = ProgressDialog.show(GalleryActivity.this, null, "正在加载...");
        new Thread(new GalleryScanTask(GalleryActivity.this)).start();
    }

    /**
     * 适配器
     *
     */
    class FolderAdapter extends ListItemAdapter<ImageFloder> {
        public FolderAdapter(Context context, List<ImageFloder> datas, int resourceLayout) {
            super(context, datas, resourceLayout);
        }

        @Override
        public void convert(ViewHolder viewHolder, final ImageFloder item) {
            // substring(1) drops the first character of the stored name, so a name "/Camera" is
            // shown as "Camera".
            viewHolder.setText(R.id.id_dir_item_name, item.getName().substring(1));
            viewHolder.loadImage(R.id.id_dir_item_image, item.getFirstImagePath());
            // The count is shown followed by the "张" suffix, for example "12张".
            viewHolder.setText(R.id.id_dir_item_count, item.getCount() + "张");
        }
    }
}
