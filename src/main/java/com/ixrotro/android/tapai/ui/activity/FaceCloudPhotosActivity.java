/*
 * Hosts two fragment tabs in a ViewPager, a photos tab and an effects album tab, linked to a
 * TabLayout that shows their titles. initViews sets the page name and builds the tabs. On devices
 * below API 28, the tab views are then resized after layout so each is as wide as its label and
 * centred by equal margins.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.os.Build;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.presenter.base.BasePresenter;
import com.ixrotro.android.tapai.ui.base.BasePresenterActivity;
import com.ixrotro.android.tapai.ui.fragments.FaceCloudAlbumFragment;
import com.ixrotro.android.tapai.ui.fragments.FaceCloudPhotosFragment;
import com.ixrotro.android.tapai.utils.PixUtils;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.lang.reflect.Field;

public class FaceCloudPhotosActivity extends BasePresenterActivity {

    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    String[] tabTitles=new String[]{"照片","特效相册"};
    FragmentPagerItemAdapter pagerAdapter;

    /**
     * No presenter is created for this screen.
     */
    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected boolean isGestureEnabled() {
        return false;
    }

    @Override
    protected String getTitleText() {
        return "她拍电子相册";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_face_cloudphoto;
    }

    @Override
    protected void initViews() {
        pageName = "她拍电子相册";
        initTabs();
    }
    private void initTabs() {
        // Returns early if the tab layout was not bound.
        if (tabLayout == null) {
            return;
        }
        int d999999 = getResources().getColor(R.color.col999999);
        int colff5d7c = getResources().getColor(R.color.colff5d7c);
        tabLayout.setTabTextColors(d999999, colff5d7c);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.colff5d7c));
        // Tab order follows creation order: index 0 holds FaceCloudPhotosFragment and index 1
        // holds FaceCloudAlbumFragment. setupWithViewPager takes the tab titles from this adapter.
        FragmentPagerItems.Creator creator = FragmentPagerItems.with(getApplicationContext());
        creator.add(tabTitles[0], FaceCloudPhotosFragment.class);
        creator.add(tabTitles[1],FaceCloudAlbumFragment.class);
        pagerAdapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), creator.create());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        tabLayout.setupWithViewPager(viewPager);
        // The padding adjustment runs only below API level 28.
        if (Build.VERSION.SDK_INT < 28) {
            adjustTabPadding(tabLayout);
        }
    }

    /**
     * Shrinks each tab to its text width and centres it with equal margins,
     * using the tab view's private "mTextView" field.
     */
    public static void adjustTabPadding(final TabLayout tabLayout) {
        // Posting delays the work until the tab layout has been laid out, so tab widths are known.
        tabLayout.post(new Runnable() {

            @Override
            public void run() {
                try {
                    // The TabLayout's first child is taken as the strip holding one view per tab.
                    // If a tab view lacks an mTextView field, the exception is printed and that
                    // tab and the ones after it keep their layout.
                    LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);

                    for (int j = 0; j < mTabStrip.getChildCount(); j++) {
                        View tabView = mTabStrip.getChildAt(j);
                        Field textViewField = tabView.getClass().getDeclaredField("mTextView");
                        textViewField.setAccessible(true);
                        TextView mTextView = (TextView) textViewField.get(tabView);
                        tabView.setPadding(0, 0, 0, 0);
                        int width = mTextView.getWidth();
                        // A label that has not been laid out yet reports width 0, so it is
                        // measured unconstrained to get its natural width.
                        if (width == 0) {
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }

                        // Splits the spare space evenly: a 200px tab with an 80px label gets width
                        // 80 and a 60px margin on each side, keeping the total at 200.
                        int padding = (tabView.getWidth() - width) / 2;
                        PixUtils.px2dp(tabLayout.getContext(), padding);

                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        layoutParams.width = width;
                        layoutParams.leftMargin = padding;
                        layoutParams.rightMargin = padding;
                        tabView.setLayoutParams(layoutParams);
                        tabView.invalidate();
                    }

                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
