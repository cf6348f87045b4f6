package com.ixrotro.lib.ui.matise.internal.ui.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrotro.android.tapai.R;
import com.ixrotro.lib.ui.matise.MimeType;
import com.ixrotro.lib.ui.matise.internal.entity.Item;
import com.ixrotro.lib.ui.matise.internal.entity.SelectionSpec;
import com.ixrotro.lib.ui.matise.internal.model.SelectedItemCollection;
import com.ixrotro.lib.ui.matise.internal.ui.widget.MediaGrid;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The picker's grid: an optional camera cell first, then one cell per picture or video of the
 * device, newest first, as MediaStore lists them.
 */
public class AlbumMediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_TYPE_CAPTURE = 1;
    private static final int VIEW_TYPE_MEDIA = 2;
    private static final String[] PROJECTION = {MediaStore.Files.FileColumns._ID,
            MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.SIZE, "duration"};

    private final SelectionSpec spec = SelectionSpec.getInstance();
    private final SelectedItemCollection selectedCollection;
    private final MediaGrid.OnMediaGridClickListener clickListener;
    private final OnPhotoCapture photoCapture;
    private final Drawable placeholder;
    private final int cellSize;
    private List<Item> items = new ArrayList<>();

    public AlbumMediaAdapter(Context context, int cellSize, SelectedItemCollection selectedCollection,
                             MediaGrid.OnMediaGridClickListener clickListener, OnPhotoCapture photoCapture) {
        this.cellSize = cellSize;
        this.selectedCollection = selectedCollection;
        this.clickListener = clickListener;
        this.photoCapture = photoCapture;
        TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{R.attr.item_placeholder});
        placeholder = ta.getDrawable(0);
        ta.recycle();
    }

    /**
     * The pictures and videos MediaStore holds whose type the picker shows, newest first, each
     * with the Uri of its file.
     */
    public static ArrayList<Item> loadAlbum(Context context, SelectionSpec spec) {
        ArrayList<Item> items = new ArrayList<>();
        List<String> types = new ArrayList<>();
        StringBuilder marks = new StringBuilder();
        for (MimeType type : spec.mimeTypeSet) {
            if (spec.accepts(type)) {
                marks.append(types.isEmpty() ? "?" : ",?");
                types.add(type.toString());
            }
        }
        Cursor cursor = types.isEmpty() ? null : context.getContentResolver().query(
                MediaStore.Files.getContentUri("external"), PROJECTION,
                MediaStore.MediaColumns.MIME_TYPE + " IN (" + marks + ") AND "
                        + MediaStore.MediaColumns.SIZE + ">0",
                types.toArray(new String[0]), MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
        if (cursor == null) {
            return items;
        }
        try {
            while (cursor.moveToNext()) {
                items.add(new Item(cursor.getLong(0), cursor.getString(2), cursor.getLong(3),
                        cursor.getLong(4), Uri.fromFile(new File(cursor.getString(1)))));
            }
        } finally {
            cursor.close();
        }
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Shows on the cell whether its item is picked (with its number when the picker counts), and
     * disables the mark of an unpicked item once the limit is reached.
     */
    public static void updateCheckState(SelectionSpec spec, SelectedItemCollection collection,
                                        Item item, MediaGrid grid) {
        if (spec.countable) {
            int checkedNum = collection.checkedNumOf(item);
            grid.setCheckEnabled(checkedNum != Integer.MIN_VALUE || !collection.maxSelectableReached());
            grid.setCheckedNum(checkedNum);
        } else {
            boolean selected = collection.isSelected(item);
            grid.setCheckEnabled(selected || !collection.maxSelectableReached());
            grid.setChecked(selected);
        }
    }

    private int captureCells() {
        return spec.capture ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return items.size() + captureCells();
    }

    @Override
    public int getItemViewType(int position) {
        return position < captureCells() ? VIEW_TYPE_CAPTURE : VIEW_TYPE_MEDIA;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_MEDIA) {
            return new MediaViewHolder(new MediaGrid(parent.getContext()));
        }
        TextView camera = new TextView(parent.getContext());
        camera.setLayoutParams(new ViewGroup.LayoutParams(cellSize, cellSize));
        camera.setGravity(Gravity.CENTER);
        camera.setBackgroundColor(Color.DKGRAY);
        camera.setTextColor(Color.WHITE);
        camera.setText(R.string.matisse_button_capture);
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoCapture.capture();
            }
        });
        return new RecyclerView.ViewHolder(camera) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MediaViewHolder) {
            MediaGrid grid = ((MediaViewHolder) holder).mediaGrid;
            Item item = items.get(position - captureCells());
            grid.preBindMedia(new MediaGrid.PreBindInfo((int) (cellSize * spec.thumbnailScale),
                    placeholder, spec.countable, holder));
            grid.bindMedia(item);
            grid.setOnMediaGridClickListener(clickListener);
            updateCheckState(spec, selectedCollection, item, grid);
        }
    }

    public static class MediaViewHolder extends RecyclerView.ViewHolder {
        public final MediaGrid mediaGrid;

        public MediaViewHolder(View itemView) {
            super(itemView);
            mediaGrid = (MediaGrid) itemView;
        }
    }

    public interface OnPhotoCapture {
        void capture();
    }
}
