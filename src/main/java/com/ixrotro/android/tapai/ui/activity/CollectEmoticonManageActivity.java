/*
 * Shows the user's collected emoticons in a three-column grid, lets them pick several to delete,
 * and hands the remaining list back to the caller on leaving. The list arrives as a serialized
 * "dataList" extra and is shown through EmoticonManageAdapter. Selection changes reported by the
 * adapter are copied into selectedUrls and drive the delete button's state. Delete sends the
 * selected URLs to the presenter, and onDeleteSuccess then removes the checked items. The exit
 * icon and the back key both end through exitWithResult.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.roundview.RoundTextView;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.response.MainPostsInfo;
import com.ixrotro.android.tapai.modules.emoticon.EmoticonBean;
import com.ixrotro.android.tapai.presenter.base.BasePresenter;
import com.ixrotro.android.tapai.presenter.postdetail.EmoticonManageContract;
import com.ixrotro.android.tapai.presenter.postdetail.EmoticonManagePresenter;
import com.ixrotro.android.tapai.thirdpart.sensors.SensorsUtil;
import com.ixrotro.android.tapai.ui.adapter.BaseRecycleAdapter;
import com.ixrotro.android.tapai.ui.adapter.EmoticonManageAdapter;
import com.ixrotro.android.tapai.ui.base.BasePresenterActivity;
import com.ixrotro.android.tapai.utils.PixUtils;
import com.ixrotro.android.tapai.utils.StringUtil;
import com.ixrotro.lib.ui.matise.internal.ui.widget.MediaGridInset;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CollectEmoticonManageActivity extends
    BasePresenterActivity implements EmoticonManageContract.View {

  @BindView(R.id.emoticon_rv_list) RecyclerView mEmoticonList;
  @BindView(R.id.emoticon_rtv_delete) RoundTextView mDeleteRtv;
  @BindView(R.id.emoticon_iv_exit) ImageView mExitImg;
  @BindView(R.id.emoticon_tv_title) TextView mTitleTv;

  List<EmoticonBean> beans = new ArrayList<>();
  @BindView(R.id.emoticon_tv_select) TextView mSelectTv;

  EmoticonManageAdapter adapter;
  List<String> selectedUrls = new ArrayList<>();

  @Override
  protected int getLayoutId() {
    return R.layout.activity_collect_emoticon_manage;
  }

  @Override
  public BasePresenter createPresenter() {
    // onViewClicked casts presenter to EmoticonManagePresenter, so this method must keep returning
    // that type.
    return createEmoticonManagePresenter();
  }

  public EmoticonManagePresenter createEmoticonManagePresenter() {
    return new EmoticonManagePresenter();
  }

  @Override protected void initViews() {
    pageName = "我收藏的表情";
    beans = (List<EmoticonBean>) getIntent().getSerializableExtra("dataList");
    // The first element of the incoming list is dropped, so the grid and the title count show one
    // fewer than the caller sent; five beans sent give a title ending in (4).
    beans.remove(0);

    mTitleTv.setText("我收藏的表情 (" + beans.size() + ")");

    setupList();
  }

  public void setupList() {
    mEmoticonList.setHasFixedSize(true);
    GridLayoutManager manager = new GridLayoutManager(this, 3);
    int spacing = PixUtils.dp2px(3);
    mEmoticonList.addItemDecoration(new MediaGridInset(3, spacing, false));
    mEmoticonList.setLayoutManager(manager);
    adapter = new EmoticonManageAdapter(this);
    mEmoticonList.setAdapter(adapter);
    adapter.addAll(beans);

    adapter.setOnItemClickListener(new BaseRecycleAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(View v, int position) {
        // Tapping a cell opens the picture browser over all current adapter items, after
        // converting them to image entries.
        PictureBrowserActivity.open(v, convertToImgs(adapter.getItems()),
            position, "1", false, CollectEmoticonManageActivity.this, false, true);
      }
    });
    adapter.setListener(new EmoticonManageAdapter.OnCheckedChangeListener() {
      @Override public void onSelectionChanged(List<String> selected) {
        // The list is replaced rather than appended to, so selectedUrls matches the adapter's
        // latest reported selection.
        selectedUrls.clear();
        selectedUrls.addAll(selected);
        mSelectTv.setText("选择表情 (" + selected.size() + ")");

        // The delete button is enabled only while at least one emoticon is selected.
        if (selected.size() > 0) {
          setDeleteEnabled(true);
        } else {
          setDeleteEnabled(false);
        }
      }
    });
  }

  @OnClick({ R.id.emoticon_rtv_delete, R.id.emoticon_iv_exit }) public void onViewClicked(View view){
    switch (view.getId()) {
      case R.id.emoticon_rtv_delete :
        SensorsUtil.trackButtonClick(pageName,"表情包删除");

        // The selected URLs are joined with a double underscore into one string, so URLs a and b
        // are sent as "a__b".
        String join = TextUtils.join("__", selectedUrls.toArray());
        ((EmoticonManagePresenter) presenter).deleteEmoticon(join);

        break;
      case R.id.emoticon_iv_exit :
        exitWithResult();
        break;

    }
  }

  @Override public void onDeleteSuccess() {
    // Runs after the presenter confirms the deletion: the adapter drops its checked items, and the
    // title count is recomputed from what remains.
    adapter.deleteChecked();
    mTitleTv.setText("我收藏的表情 (" + adapter.getItemCount() + ")");
    mSelectTv.setText("选择表情 (0)");
    setDeleteEnabled(false);
  }

  public void setDeleteEnabled(boolean enabled) {
    if (enabled) {
      mDeleteRtv.setEnabled(true);
      // Enabling and disabling also swap the delegate background and the text colour, so the
      // button's look follows its state.
      mDeleteRtv.getDelegate().setBackgroundColor(getResources().getColor(R.color.colFFC918));
      mDeleteRtv.setTextColor(getResources().getColor(R.color.white));
    } else {
      mDeleteRtv.setEnabled(false);
      mDeleteRtv.getDelegate().setBackgroundColor(getResources().getColor(R.color.col484848));
      mDeleteRtv.setTextColor(getResources().getColor(R.color.white_alpha_35));
    }
  }

  public void exitWithResult() {
    Intent intent = new Intent();
    intent.putExtra("emoticons", (Serializable) adapter.getItems());
    // The caller receives result code 333 with the adapter's current items under "emoticons", so
    // deletions made here reach it.
    setResult(333, intent);
    finish();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      exitWithResult();
      // Returning true consumes the back key, so the default back handling does not run as well.
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Beans with an empty template URL are skipped, and each kept entry records its index in the
   * input list; if item 1 of three is empty, the result holds positions "0" and "2".
   */
  public List<MainPostsInfo.Info.Imgs> convertToImgs(@NonNull List<EmoticonBean> beans) {
    List<MainPostsInfo.Info.Imgs> imgs = new ArrayList<>();
    for (int i = 0; i < beans.size(); i++) {
      EmoticonBean bean = beans.get(i);

      MainPostsInfo.Info.Imgs img = new MainPostsInfo.Info.Imgs();
      if(!StringUtil.isEmpty(bean.getTemplate_url())){
        img.setImg_url(bean.getTemplate_url());
        img.setPosition(i+"");
        imgs.add(img);
      }
    }
    return imgs;
  }

  @Override public void showError(boolean isShow) {

  }
}
