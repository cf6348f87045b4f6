package com.ixrotro.lib.ui.matise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.ixrotro.android.tapai.modules.pictureselector.GifSizeFilter;
import com.ixrotro.lib.ui.matise.internal.entity.Item;
import com.ixrotro.lib.ui.matise.internal.model.SelectedItemCollection;
import com.ixrotro.lib.ui.matise.internal.ui.widget.MediaGrid;
import com.ixrotro.lib.ui.matise.ui.MatisseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

/** The picker lists the device's media from MediaStore, keeps the picks by its rules, returns them. */
@RunWith(RobolectricTestRunner.class)
public class MatisseTest {

    /** MediaStore's files table, answered by SQLite so the picker's own query runs on it. */
    public static class FakeMediaStore extends ContentProvider {
        private final SQLiteDatabase db = SQLiteDatabase.create(null);

        @Override
        public boolean onCreate() {
            db.execSQL("CREATE TABLE files(_id INTEGER PRIMARY KEY, _data TEXT, mime_type TEXT,"
                    + " _size INTEGER, duration INTEGER, date_modified INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return db.query("files", projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return Uri.withAppendedPath(uri, String.valueOf(db.insert("files", null, values)));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void deviceHasMedia() {
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
        addMedia("/sdcard/DCIM/old.jpg", "image/jpeg", 100, 1);
        addMedia("/sdcard/DCIM/clip.mp4", "video/mp4", 100, 2);
        addMedia("/sdcard/DCIM/funny.gif", "image/gif", 100, 3);
        addMedia("/sdcard/DCIM/empty.jpg", "image/jpeg", 0, 4);
        addMedia("/sdcard/DCIM/shot.png", "image/png", 100, 5);
        addMedia("/sdcard/DCIM/new.jpg", "image/jpeg", 100, 6);
    }

    private static void addMedia(String path, String mimeType, long size, long modified) {
        ContentValues values = new ContentValues();
        values.put("_data", path);
        values.put("mime_type", mimeType);
        values.put("_size", size);
        values.put("duration", 0);
        values.put("date_modified", modified);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
    }

    private static MediaGrid cell(RecyclerView grid, int position) {
        return (MediaGrid) grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the mark of a grid cell with a finger, and lets the grid lay out again. */
    private static void pick(RecyclerView grid, int position) {
        View mark = cell(grid, position).getChildAt(1);
        long t = SystemClock.uptimeMillis();
        mark.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        mark.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void picksPicturesFromTheDeviceAndReturnsTheirPaths() {
        Activity caller = Robolectric.setupActivity(Activity.class);
        Matisse.from(caller).choose(MimeType.ofImage()).countable(true).maxSelectable(2)
                .spanCount(3).forResult(66);
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        MatisseActivity picker = Robolectric.buildActivity(MatisseActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Newest first; no video, no hidden GIF, no empty file.
        RecyclerView grid = picker.findViewById(com.ixrotro.android.tapai.R.id.recyclerview);
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals(Uri.fromFile(new File("/sdcard/DCIM/new.jpg")), cell(grid, 0).getMedia().uri);

        pick(grid, 1);
        pick(grid, 0);
        pick(grid, 2);
        assertEquals("最多只能选择 2 个文件", ShadowToast.getTextOfLatestToast());

        picker.findViewById(com.ixrotro.android.tapai.R.id.button_apply).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Arrays.asList("/sdcard/DCIM/shot.png", "/sdcard/DCIM/new.jpg"), Matisse.obtainPathResult(result));
        assertEquals(Uri.fromFile(new File("/sdcard/DCIM/shot.png")), Matisse.obtainResult(result).get(0));
    }

    @Test
    public void picksOutliveARotation() {
        Activity caller = Robolectric.setupActivity(Activity.class);
        Matisse.from(caller).choose(MimeType.ofImage()).countable(true).maxSelectable(2)
                .spanCount(3).forResult(66);
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        ActivityController<MatisseActivity> controller = Robolectric.buildActivity(MatisseActivity.class, started).setup();
        shadowOf(Looper.getMainLooper()).idle();
        pick((RecyclerView) controller.get().findViewById(com.ixrotro.android.tapai.R.id.recyclerview), 1);

        MatisseActivity picker = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        picker.findViewById(com.ixrotro.android.tapai.R.id.button_apply).performClick();
        assertEquals(Arrays.asList("/sdcard/DCIM/shot.png"), Matisse.obtainPathResult(shadowOf(picker).getResultIntent()));
    }

    @Test
    public void selectionKeepsToItsLimitAndTypes() {
        Matisse.from(Robolectric.setupActivity(Activity.class)).choose(MimeType.ofImage()).maxSelectable(1);
        SelectedItemCollection picks = new SelectedItemCollection(RuntimeEnvironment.getApplication());
        Item video = new Item(1, "video/mp4", 1, 1000, Uri.fromFile(new File("/a/clip.mp4")));
        Item gif = new Item(2, "image/gif", 1, 0, Uri.fromFile(new File("/a/funny.gif")));
        Item photo = new Item(3, "image/jpeg", 1, 0, Uri.fromFile(new File("/a/photo.JPG")));
        Item other = new Item(4, "image/png", 1, 0, Uri.fromFile(new File("/a/other.png")));

        assertTrue(picks.isAcceptable(video) != null);
        assertTrue(picks.isAcceptable(gif) != null);
        assertNull(picks.isAcceptable(photo));
        picks.add(photo);
        assertEquals(1, picks.checkedNumOf(photo));
        assertEquals(Integer.MIN_VALUE, picks.checkedNumOf(other));
        assertTrue(picks.maxSelectableReached());
        assertTrue(picks.isAcceptable(other) != null);

        SelectedItemCollection restored = new SelectedItemCollection(RuntimeEnvironment.getApplication());
        restored.restore(picks.getDataWithBundle());
        assertTrue(restored.isSelected(photo));
        restored.remove(photo);
        assertFalse(restored.maxSelectableReached());
    }

    @Test
    public void gifFilterPassesAGifWithinItsLimitsOnly() {
        GifSizeFilter filter = new GifSizeFilter(0, 0, 5 * 1024 * 1024);
        Uri gif = Uri.fromFile(new File("/a/funny.gif"));
        assertNull(filter.filter(RuntimeEnvironment.getApplication(), new Item(1, "image/gif", 100, 0, gif)));
        assertTrue(filter.filter(RuntimeEnvironment.getApplication(), new Item(2, "image/gif", 6 * 1024 * 1024, 0, gif)) != null);
    }
}
