package com.ixrotro.lib.ui.matise.internal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrotro.android.tapai.R;
import com.ixrotro.lib.ui.matise.internal.entity.IncapableCause;
import com.ixrotro.lib.ui.matise.internal.entity.Item;
import com.ixrotro.lib.ui.matise.internal.entity.SelectionSpec;
import com.ixrotro.lib.ui.matise.internal.model.SelectedItemCollection;
import com.ixrotro.lib.ui.matise.internal.ui.adapter.AlbumMediaAdapter;
import com.ixrotro.lib.ui.matise.internal.ui.widget.CheckView;
import com.ixrotro.lib.ui.photoview.OnPhotoTapListener;
import com.ixrotro.lib.ui.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows items large, one page each, starting at "extra_item": the items of "extra_piclist" when
 * the caller gives them, else the whole album. The mark picks or drops the shown item. It always
 * returns RESULT_OK with the picks in "extra_result_bundle" and "extra_result_apply" telling
 * whether the user applied them or only went back.
 */
public class AlbumPreviewActivity extends AppCompatActivity implements View.OnClickListener {
    public static final String EXTRA_ITEM = "extra_item";
    public static final String EXTRA_PICLIST = "extra_piclist";
    public static final String EXTRA_DEFAULT_BUNDLE = "extra_default_bundle";
    public static final String EXTRA_RESULT_BUNDLE = "extra_result_bundle";
    public static final String EXTRA_RESULT_APPLY = "extra_result_apply";

    protected final SelectedItemCollection selectedCollection = new SelectedItemCollection(this);
    protected SelectionSpec spec;
    private List<Item> items;
    private ViewPager pager;
    private CheckView checkView;
    private TextView applyButton;
    private View topBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        spec = SelectionSpec.getInstance();
        setContentView(R.layout.activity_media_preview);
        selectedCollection.restore(getIntent().getBundleExtra(EXTRA_DEFAULT_BUNDLE));
        items = loadItems();
        pager = findViewById(R.id.pager);
        checkView = findViewById(R.id.check_view);
        applyButton = findViewById(R.id.button_apply);
        topBar = findViewById(R.id.top_toolbar);
        checkView.setCountable(spec.countable);
        checkView.setOnClickListener(this);
        applyButton.setOnClickListener(this);
        findViewById(R.id.button_back).setOnClickListener(this);
        pager.setAdapter(new PreviewPagerAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateViews();
            }
        });
        Item start = getIntent().getParcelableExtra(EXTRA_ITEM);
        pager.setCurrentItem(Math.max(items.indexOf(start), 0), false);
        updateViews();
    }

    protected List<Item> loadItems() {
        ArrayList<Item> given = getIntent().getParcelableArrayListExtra(EXTRA_PICLIST);
        return given != null ? given : AlbumMediaAdapter.loadAlbum(this, spec);
    }

    private void updateViews() {
        if (!items.isEmpty()) {
            Item item = items.get(pager.getCurrentItem());
            checkView.setChecked(selectedCollection.isSelected(item));
            checkView.setCheckedNum(selectedCollection.checkedNumOf(item));
        }
        int count = selectedCollection.count();
        applyButton.setEnabled(count > 0);
        applyButton.setText(count == 0 ? getString(R.string.matisse_button_apply_default)
                : getString(R.string.matisse_button_apply, count, spec.maxSelectable));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.check_view && !items.isEmpty()) {
            Item item = items.get(pager.getCurrentItem());
            if (selectedCollection.isSelected(item)) {
                selectedCollection.remove(item);
            } else {
                IncapableCause cause = selectedCollection.isAcceptable(item);
                IncapableCause.handleCause(this, cause);
                if (cause == null) {
                    selectedCollection.add(item);
                }
            }
            updateViews();
        } else if (v.getId() == R.id.button_apply) {
            finishWithResult(true);
        } else if (v.getId() == R.id.button_back) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        finishWithResult(false);
    }

    private void finishWithResult(boolean apply) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_RESULT_BUNDLE, selectedCollection.getDataWithBundle());
        intent.putExtra(EXTRA_RESULT_APPLY, apply);
        setResult(RESULT_OK, intent);
        finish();
    }

    private class PreviewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            spec.imageEngine.loadImage(container.getContext(), photoView, items.get(position).getContentUri());
            photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
                @Override
                public void onPhotoTap(ImageView view, float x, float y) {
                    if (spec.autoHideToolbar) {
                        topBar.setVisibility(topBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    }
                }
            });
            container.addView(photoView);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
