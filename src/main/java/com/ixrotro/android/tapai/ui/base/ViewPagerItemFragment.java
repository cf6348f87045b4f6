package com.ixrotro.android.tapai.ui.base;

import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrotro.android.tapai.R;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;

/**
 * ViewPager 中的一页：带标题栏（返回键、标题、右侧按钮），并接收页面切换与所在 Activity 的生命周期
 */
public abstract class ViewPagerItemFragment extends BaseFragment {
    protected View titleBar;
    protected TextView centerTitleTV;
    protected TextView rightBtn;

    @Override
    protected View createView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragm_viewpager_item, null, false);
        titleBar = view.findViewById(R.id.vp_item_title_bar);
        centerTitleTV = (TextView) view.findViewById(R.id.toolbar_center_title);
        rightBtn = (TextView) view.findViewById(R.id.vp_item_right_btn);
        ViewGroup content = (ViewGroup) view.findViewById(R.id.vp_item_content);
        View contentView = createContentView(inflater);
        if (contentView != null) {
            content.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (getBackgroundColorRes() > 0) {
            view.setBackgroundResource(getBackgroundColorRes());
        }
        return view;
    }

    @Override
    protected void initViews() {
        initView();
    }

    protected abstract View createContentView(LayoutInflater inflater);

    public abstract ViewPager getViewPager();

    protected void initView() {
        String pageTitle = getPageTitle();
        if (pageTitle != null) {
            setCenterTitle(pageTitle);
        }
    }

    protected String getPageTitle() {
        return null;
    }

    protected int getBackgroundColorRes() {
        return 0;
    }

    public void setCenterTitle(String title) {
        if (centerTitleTV != null) {
            centerTitleTV.setText(title);
        }
    }

    protected Object getArgument(String key) {
        return getParam(key);
    }

    /**
     * 当前页是否是 ViewPager 正在显示的页面
     */
    public boolean isCurrentPage() {
        ViewPager viewPager = getActivity() == null ? null : getViewPager();
        return viewPager != null && getArguments() != null
                && viewPager.getCurrentItem() == FragmentPagerItem.getPosition(getArguments());
    }

    public void onPageSelected(int position) {
    }

    public void onPageUnselected(int position) {
        onPageReset();
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageScrollStateChanged(int state) {
    }

    /**
     * 离开本页时重置页面状态
     */
    public void onPageReset() {
    }

    /**
     * 返回键：已处理时返回 true
     */
    protected boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && onBackPressed()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onActivityStart() {
    }

    public void onActivityRestart() {
        onPageReset();
    }

    public void onActivityResume() {
        if (isCurrentPage()) {
            onFragmentResume();
        }
    }

    public void onActivityPause() {
        if (isCurrentPage()) {
            onFragmentPause();
        }
    }

    public void onActivityStop() {
    }

    /**
     * 本页随 Activity 回到前台
     */
    public void onFragmentResume() {
    }

    /**
     * 本页随 Activity 进入后台
     */
    public void onFragmentPause() {
    }
}
