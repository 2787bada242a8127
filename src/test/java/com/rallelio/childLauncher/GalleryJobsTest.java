/*
 * Drives the gallery screens under Robolectric against a MediaStore image table that
 * FakeMediaStore keeps in an in-memory SQLite database. setUp registers that provider under the
 * MediaStore authority and marks external storage mounted. It then writes five files into a
 * temporary folder and inserts a row for each file that has a MIME type, so every path the
 * activities read exists on disk. The tests follow one path: the folder list, a click into that
 * folder's grid, then a click into the pager viewer, checking the intent extras and views at each
 * step. openGallery must run before any list is read, because the scan fills the adapter after
 * setup returns.
 */
package com.rallelio.childLauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.request.Request;
import com.rallelio.childLauncher.ui.activity.GalleryActivity;
import com.rallelio.childLauncher.ui.activity.GalleryDetailActivity;
import com.rallelio.childLauncher.ui.activity.GalleryPagerActivity;
import com.rallelio.childLauncher.ui.view.ZoomImageView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;

/** Gallery: folders from MediaStore, a folder's grid, the full-screen viewer. */
@RunWith(RobolectricTestRunner.class)
public class GalleryJobsTest {

    /** MediaStore's image table for the tests: rows inserted through the ContentResolver, queried with SQL. */
    public static class FakeMediaStore extends ContentProvider {
        /**
         * SQLiteDatabase.create(null) opens a database with no backing file, so the rows exist
         * only as long as this provider instance.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // The column names match the MediaStore.Images.Media constants that image() writes; a
            // query naming any other column fails in SQLite.
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, mime_type TEXT, date_modified INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The uri is ignored, so every query runs against images, with the caller's
            // projection, selection, arguments and sort order passed straight to SQLite.
            return db.query("images", projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // db.insert returns the new rowid, or -1 on failure, and that number becomes the last
            // segment of the returned uri; the first insert in a test appends 1.
            return ContentUris.withAppendedId(uri, db.insert("images", null, values));
        }

        @Override
        public String getType(Uri uri) { return null; }

        /**
         * Nothing is deleted or updated, and zero rows are reported; the tests only insert and
         * query.
         */
        @Override
        public int delete(Uri uri, String selection, String[] args) { return 0; }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Every test file gets these same bytes, whatever its extension, so each one decodes as an
     * image.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    /**
     * Root for the files image() writes; the absolute paths stored in _data point inside it.
     */
    @Rule
    public TemporaryFolder disk = new TemporaryFolder();

    @Before
    public void setUp() throws IOException {
        // The provider must be registered before the first image() call, because each insert goes
        // through the ContentResolver to this authority.
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        // galleryWithoutStorageToasts overrides this with MEDIA_REMOVED before it builds the
        // activity.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // cats gets two rows plus notes.txt, which has no MIME type and so exists only on disk.
        // dogs gets c.JPG with an upper-case extension, and gifs gets d.gif. The last argument
        // becomes date_modified.
        image("cats/a.jpg", "image/jpeg", 1);
        image("cats/b.png", "image/png", 2);
        image("cats/notes.txt", null, 0);
        image("dogs/c.JPG", "image/jpeg", 3);
        image("gifs/d.gif", "image/gif", 4);
    }

    @Test
    public void galleryListsImageFoldersWithCountAndThumbnail() {
        ListView list = openGallery().findViewById(R.id.listView);
        // Once the two folders are listed, the progress dialog that openGallery saw is no longer
        // showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A null convertView makes the adapter inflate a new row for position 0, which is cats.
        View cats = list.getAdapter().getView(0, null, list);
        assertEquals("cats", text(cats, R.id.id_dir_item_name));
        // cats counts 2 (a.jpg and b.png; notes.txt has no row). Row 1, dogs, counts 1 (c.JPG).
        // Each count is followed by the unit suffix.
        assertEquals("2张", text(cats, R.id.id_dir_item_count));
        assertEquals("1张", text(list.getAdapter().getView(1, null, list), R.id.id_dir_item_count));
        // Handed to Glide.
        assertTrue(((ImageView) cats.findViewById(R.id.id_dir_item_image)).getTag() instanceof Request);
    }

    @Test
    public void galleryWithoutStorageToasts() {
        // This is set before the activity is built, so the screen's first storage check sees no
        // media.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        Robolectric.buildActivity(GalleryActivity.class).setup();
        assertEquals("暂无外部存储", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void folderShowsItsImagesAndATapOpensTheViewer() {
        GalleryActivity gallery = openGallery();
        ListView list = gallery.findViewById(R.id.listView);
        // The intent the gallery starts is used as-is to build the folder screen, so the detail
        // screen receives exactly the extras the click put on it.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent open = shadowOf(gallery).getNextStartedActivity();
        GalleryDetailActivity folder = Robolectric.buildActivity(GalleryDetailActivity.class, open).setup().get();
        assertEquals("cats", ((TextView) folder.findViewById(R.id.toolbar_title)).getText().toString());
        GridView grid = folder.findViewById(R.id.gridView);
        // Two cells: notes.txt has no MediaStore row, so it is not listed.
        assertEquals(2, grid.getAdapter().getCount());
        ImageView cell = grid.getChildAt(0).findViewById(R.id.iv_item);
        // Cell images load asynchronously, so the test waits until the first cell's ImageView has
        // a drawable.
        TestSupport.waitFor(() -> cell.getDrawable() != null);
        // The grid's order of a.jpg and b.png is not fixed here, so the test compares item 0 with
        // the bare file name and taps whichever index holds b.png (0 or 1).
        int png = "b.png".equals(grid.getAdapter().getItem(0)) ? 0 : 1;
        grid.performItemClick(grid.getAdapter().getView(png, null, grid), png, png);
        Intent view = shadowOf(folder).getNextStartedActivity();
        assertEquals(GalleryPagerActivity.class.getName(), view.getComponent().getClassName());
        // position carries the tapped index; imageUrls carries every image of the folder in grid
        // order.
        assertEquals(png, view.getIntExtra("position", -1));
        ArrayList<String> urls = view.getStringArrayListExtra("imageUrls");
        assertEquals(2, urls.size());
        // The entry at the tapped index is b.png's absolute path, so the grid joins each name to
        // the folder's path.
        assertEquals(new File(disk.getRoot(), "cats/b.png").getAbsolutePath(), urls.get(png));
    }

    @Test
    public void viewerPagesWithCounterAndBackCloses() {
        ArrayList<String> urls = new ArrayList<>(Arrays.asList(
                new File(disk.getRoot(), "cats/a.jpg").getAbsolutePath(),
                new File(disk.getRoot(), "cats/b.png").getAbsolutePath()));
        // Position 1 opens the viewer on the second of the two paths.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryPagerActivity.class)
                .putExtra("position", 1).putStringArrayListExtra("imageUrls", urls);
        Activity viewer = Robolectric.buildActivity(GalleryPagerActivity.class, intent).setup().get();
        ViewPager pager = viewer.findViewById(R.id.viewpager);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(pager.getChildAt(0) instanceof ZoomImageView);
        TextView counter = viewer.findViewById(R.id.pageText);
        // The counter shows the current index plus one, over the list size: index 1 reads 2/2, and
        // after setCurrentItem(0) it reads 1/2.
        assertEquals("2/2", counter.getText().toString());
        pager.setCurrentItem(0);
        assertEquals("1/2", counter.getText().toString());
        // Tapping the back icon finishes the viewer.
        viewer.findViewById(R.id.iv_back).performClick();
        assertTrue(viewer.isFinishing());
    }

    /** Starts the gallery and waits for the scan of MediaStore: two folders (cats, dogs; the gif is not asked for). */
    private static GalleryActivity openGallery() {
        // setup runs create, start and resume, which starts the scan and shows a ProgressDialog.
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        ListView list = gallery.findViewById(R.id.listView);
        // Returns only once the adapter reports the two folders that have listed images.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
        return gallery;
    }

    /** A file on disk (a tiny PNG), and its MediaStore row when it has a MIME type. */
    private void image(String path, String mime, long modified) throws IOException {
        // path is relative to the temporary root, for example cats/a.jpg.
        File file = new File(disk.getRoot(), path);
        // Creates the folder on its first use; later calls for the same folder find it already
        // there.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), PNG);
        // With a null mime the file stays on disk without a MediaStore row, so the gallery never
        // counts it.
        if (mime != null) {
            ContentValues row = new ContentValues();
            row.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            row.put(MediaStore.Images.Media.MIME_TYPE, mime);
            row.put(MediaStore.Images.Media.DATE_MODIFIED, modified);
            // The insert goes through the resolver, so FakeMediaStore.insert stores the row in its
            // images table.
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
