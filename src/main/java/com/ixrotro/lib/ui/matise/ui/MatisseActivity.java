package com.ixrotro.lib.ui.matise.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrotro.android.tapai.R;
import com.ixrotro.lib.ui.matise.internal.entity.IncapableCause;
import com.ixrotro.lib.ui.matise.internal.entity.Item;
import com.ixrotro.lib.ui.matise.internal.entity.SelectionSpec;
import com.ixrotro.lib.ui.matise.internal.model.SelectedItemCollection;
import com.ixrotro.lib.ui.matise.internal.ui.AlbumPreviewActivity;
import com.ixrotro.lib.ui.matise.internal.ui.SelectedPreviewActivity;
import com.ixrotro.lib.ui.matise.internal.ui.adapter.AlbumMediaAdapter;
import com.ixrotro.lib.ui.matise.internal.ui.widget.CheckView;
import com.ixrotro.lib.ui.matise.internal.ui.widget.MediaGrid;
import com.ixrotro.lib.ui.matise.internal.ui.widget.MediaGridInset;
import com.ixrotro.lib.ui.matise.internal.utils.MediaStoreCompat;
import com.ixrotro.lib.ui.matise.internal.utils.UIUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * The picker: a grid of the device's pictures and videos that the user picks from, a preview of
 * one item or of the picks, and the camera. The picks go back to the caller as
 * "extra_result_selection" (Uris) and "extra_result_selection_path" (paths); Matisse reads them.
 */
public class MatisseActivity extends AppCompatActivity implements View.OnClickListener,
        MediaGrid.OnMediaGridClickListener, AlbumMediaAdapter.OnPhotoCapture {
    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";
    protected static final int REQUEST_CODE_PREVIEW = 23;
    protected static final int REQUEST_CODE_CAPTURE = 24;
    private static final String STATE_SELECTED_COLLECTION = "state_selected_collection";

    protected SelectionSpec selectionSpec;
    protected final SelectedItemCollection selectedCollection = new SelectedItemCollection(this);
    private MediaStoreCompat mediaStoreCompat;
    private AlbumMediaAdapter adapter;
    private TextView previewButton;
    private TextView applyButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectionSpec = SelectionSpec.getInstance();
        if (savedInstanceState != null && savedInstanceState.getBundle(STATE_SELECTED_COLLECTION) != null) {
            selectedCollection.restore(savedInstanceState.getBundle(STATE_SELECTED_COLLECTION));
        }
        setRequestedOrientation(selectionSpec.orientation);
        setContentView(R.layout.activity_matisse);
        previewButton = findViewById(R.id.button_preview);
        applyButton = findViewById(R.id.button_apply);
        previewButton.setOnClickListener(this);
        applyButton.setOnClickListener(this);
        findViewById(R.id.button_back).setOnClickListener(this);

        int spanCount = selectionSpec.gridExpectedSize > 0
                ? UIUtils.spanCount(this, selectionSpec.gridExpectedSize) : selectionSpec.spanCount;
        int spacing = getResources().getDimensionPixelSize(R.dimen.media_grid_spacing);
        int cellSize = (getResources().getDisplayMetrics().widthPixels - spacing * (spanCount - 1)) / spanCount;
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(this, spanCount));
        recyclerView.addItemDecoration(new MediaGridInset(spanCount, spacing, false));
        adapter = new AlbumMediaAdapter(this, cellSize, selectedCollection, this, this);
        recyclerView.setAdapter(adapter);
        adapter.setItems(AlbumMediaAdapter.loadAlbum(this, selectionSpec));
        updateBottomToolbar();

        if (selectionSpec.capture) {
            mediaStoreCompat = new MediaStoreCompat(this);
            if (selectionSpec.captureStrategy == null) {
                throw new RuntimeException("Don't forget to set CaptureStrategy.");
            }
            mediaStoreCompat.setCaptureStrategy(selectionSpec.captureStrategy);
            if (selectionSpec.autoCapture && savedInstanceState == null) {
                capture();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle(STATE_SELECTED_COLLECTION, selectedCollection.getDataWithBundle());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_preview) {
            Intent intent = new Intent(this, SelectedPreviewActivity.class);
            intent.putExtra(AlbumPreviewActivity.EXTRA_DEFAULT_BUNDLE, selectedCollection.getDataWithBundle());
            startActivityForResult(intent, REQUEST_CODE_PREVIEW);
        } else if (v.getId() == R.id.button_apply) {
            submitSelection();
        } else if (v.getId() == R.id.button_back) {
            onBackPressed();
        }
    }

    /**
     * A tap on a picture opens it large when the picker previews; otherwise it picks it like a tap
     * on its mark, and in single mode that ends the picker at once.
     */
    @Override
    public void onThumbnailClicked(ImageView thumbnail, Item item, RecyclerView.ViewHolder holder) {
        if (selectionSpec.showPreview) {
            Intent intent = new Intent(this, AlbumPreviewActivity.class);
            intent.putExtra(AlbumPreviewActivity.EXTRA_ITEM, item);
            intent.putExtra(AlbumPreviewActivity.EXTRA_DEFAULT_BUNDLE, selectedCollection.getDataWithBundle());
            startActivityForResult(intent, REQUEST_CODE_PREVIEW);
        } else if (selectionSpec.singleSelectionModeEnabled()) {
            selectedCollection.overwrite(new ArrayList<Item>(), SelectedItemCollection.COLLECTION_UNDEFINED);
            IncapableCause cause = selectedCollection.isAcceptable(item);
            IncapableCause.handleCause(this, cause);
            if (cause != null) {
                refreshMediaGrid();
                updateBottomToolbar();
                return;
            }
            selectedCollection.add(item);
            submitSelection();
        } else {
            onCheckViewClicked(null, item, holder);
        }
    }

    @Override
    public void onCheckViewClicked(CheckView checkView, Item item, RecyclerView.ViewHolder holder) {
        if (selectedCollection.isSelected(item)) {
            selectedCollection.remove(item);
        } else {
            IncapableCause cause = selectedCollection.isAcceptable(item);
            IncapableCause.handleCause(this, cause);
            if (cause != null) {
                return;
            }
            selectedCollection.add(item);
        }
        refreshMediaGrid();
        updateBottomToolbar();
    }

    @Override
    public void capture() {
        if (mediaStoreCompat != null) {
            mediaStoreCompat.dispatchCaptureIntent(this, REQUEST_CODE_CAPTURE);
        }
    }

    protected void refreshMediaGrid() {
        adapter.notifyDataSetChanged();
    }

    protected void updateBottomToolbar() {
        int count = selectedCollection.count();
        previewButton.setEnabled(count > 0);
        applyButton.setEnabled(count > 0);
        applyButton.setText(count == 0 || selectionSpec.singleSelectionModeEnabled()
                ? getString(R.string.matisse_button_apply_default)
                : getString(R.string.matisse_button_apply, count, selectionSpec.maxSelectable));
    }

    /**
     * Ends the picker with the picks as the caller reads them.
     */
    protected void submitSelection() {
        Intent result = new Intent();
        result.putParcelableArrayListExtra(EXTRA_RESULT_SELECTION, new ArrayList<>(selectedCollection.asListOfUri()));
        result.putStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH, new ArrayList<>(selectedCollection.asListOfString()));
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * Ends the picker with the photo just taken, once the camera has written it.
     */
    protected void handleResultIntent(Intent data) {
        String path = mediaStoreCompat == null ? null : mediaStoreCompat.getCurrentPhotoPath();
        if (path == null || new File(path).length() == 0) {
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(Uri.fromFile(new File(path)));
        ArrayList<String> paths = new ArrayList<>();
        paths.add(path);
        Intent result = new Intent();
        result.putParcelableArrayListExtra(EXTRA_RESULT_SELECTION, uris);
        result.putStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH, paths);
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * Back from a preview the picks it edited replace these, and "apply" there ends the picker;
     * back from the camera the photo is the result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_CAPTURE) {
            handleResultIntent(data);
        } else if (requestCode == REQUEST_CODE_PREVIEW && data != null) {
            Bundle resultBundle = data.getBundleExtra(AlbumPreviewActivity.EXTRA_RESULT_BUNDLE);
            selectedCollection.restore(resultBundle);
            if (data.getBooleanExtra(AlbumPreviewActivity.EXTRA_RESULT_APPLY, false)) {
                submitSelection();
            } else {
                refreshMediaGrid();
                updateBottomToolbar();
            }
        }
    }
}
