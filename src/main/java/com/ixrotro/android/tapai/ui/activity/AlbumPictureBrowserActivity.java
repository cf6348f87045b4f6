/*
 * 特效相册看大图: the album's pictures full screen, one page each, with "n/total" in the title.
 * A pull down or back closes it and hands the (maybe changed) pictures and their face data back
 * to the album editor as an AlbumPicturesEvent; the title's delete button removes the shown picture
 * (OnPreviewImgDelEvent). On a picture with several faces each face has a border: tapping one
 * picks a photo, whose face the presenter merges into that place of the picture.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.hzn.lib.EasyTransition;
import com.hzn.lib.EasyTransitionOptions;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.response.Face;
import com.ixrotro.android.tapai.data.http.model.response.MainPostsInfo;
import com.ixrotro.android.tapai.modules.eventbus.AlbumPicturesEvent;
import com.ixrotro.android.tapai.modules.eventbus.OnPreviewImgDelEvent;
import com.ixrotro.android.tapai.presenter.facetemplet.AlbumPictureBrowserContract;
import com.ixrotro.android.tapai.presenter.facetemplet.AlbumPictureBrowserPresenter;
import com.ixrotro.android.tapai.ui.adapter.feed.AlbumPictureBrowserAdpter;
import com.ixrotro.android.tapai.ui.base.BasePresenterActivity;
import com.ixrotro.android.tapai.utils.AppHandler;
import com.ixrotro.android.tapai.utils.EasyTransitionExUtil;
import com.ixrotro.android.tapai.utils.ThreadPoolUtil;
import com.ixrotro.lib.ui.matise.Matisse;
import com.ixrotro.lib.ui.matise.MimeType;
import com.ixrotro.lib.ui.matise.engine.impl.GlideEngine;
import com.ixrotro.lib.ui.pullclose.BasePullCloseViewPager;
import com.ixrotro.lib.ui.pullclose.PullCloseViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AlbumPictureBrowserActivity extends BasePresenterActivity<AlbumPictureBrowserPresenter>
        implements AlbumPictureBrowserContract.View {
    private static final int REQUEST_FACE_PHOTO = 67;
    private PullCloseViewPager viewPager;
    private AlbumPictureBrowserAdpter adapter;
    private List<MainPostsInfo.Info.Imgs> imgList;
    private Map<String, Face> faceMap;
    private int currentPosition;
    /** The face (board) of the shown picture whose photo is being picked. */
    private String clickedFaceId;

    public static void start(View sharedView, List<? extends MainPostsInfo.Info.Imgs> imgList,
                             Map<String, Face> faceMap, int position, Activity from) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("picUrls", new ArrayList<>(imgList));
        params.put("faceMap", faceMap == null ? new HashMap<String, Face>() : new HashMap<>(faceMap));
        params.put("initSelPos", position);
        Intent intent = new Intent(from, AlbumPictureBrowserActivity.class);
        intent.putExtra("enterpage_params", params);
        EasyTransition.startActivity(intent, EasyTransitionOptions.makeTransitionOptions(from, sharedView));
    }

    @Override
    public AlbumPictureBrowserPresenter createPresenter() {
        return new AlbumPictureBrowserPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_album_picture_browser;
    }

    @Override
    protected void initViews() {
        pageName = "特效相册看大图";
        imgList = (List<MainPostsInfo.Info.Imgs>) getParam("picUrls");
        faceMap = (Map<String, Face>) getParam("faceMap");
        currentPosition = (int) getParam("initSelPos");
        EasyTransitionExUtil.enter(this, 100L, new DecelerateInterpolator(), null);
        setDividerVisible(false);
        toolbarTitle.setTextColor(getResources().getColor(R.color.white));
        nextImage.setVisibility(View.VISIBLE);
        nextImage.setImageResource(R.drawable.selector_delect_white);
        nextImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteCurrentImage();
            }
        });
        viewPager = findViewById(R.id.loopadbar_viewpager);
        adapter = new AlbumPictureBrowserAdpter(this, imgList, faceMap) {
            @Override
            protected void onPhotoTap(View view, int position) {
                onBackPressed();
            }
        };
        adapter.setOnClickFaceListener(new AlbumPictureBrowserAdpter.OnClickFaceListener() {
            @Override
            public void onFaceClick(String faceId) {
                clickedFaceId = faceId;
                Matisse.from(AlbumPictureBrowserActivity.this)
                        .choose(MimeType.ofImage())
                        .maxSelectable(1)
                        .thumbnailScale(0.8f)
                        .imageEngine(new GlideEngine())
                        .forResult(REQUEST_FACE_PHOTO);
            }
        });
        adapter.setCurrentPosition(currentPosition);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentPosition);
        viewPager.addOnPageChangeListener(new android.support.v4.view.ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position % imgList.size();
                adapter.setCurrentPosition(currentPosition);
                updateTitle();
            }
        });
        viewPager.setPullCloseAnimListener(new BasePullCloseViewPager.SimplePagePullListener() {
            @Override
            public void onPullStart() {
                setToolbarVisible(false);
            }

            @Override
            public void onPullCancel() {
                setToolbarVisible(true);
            }

            @Override
            public void onPullClose() {
                onBackPressed();
            }
        });
        updateTitle();
    }

    private void updateTitle() {
        toolbarTitle.setText(currentPosition + 1 + "/" + imgList.size());
    }

    private void deleteCurrentImage() {
        int position = viewPager.getCurrentItem() % imgList.size();
        MainPostsInfo.Info.Imgs removed = adapter.removeItem(position);
        if (removed == null) {
            return;
        }
        faceMap.remove(removed.getImg_url());
        EventBus.getDefault().post(new OnPreviewImgDelEvent(removed.getImg_url(), position));
        if (adapter.isEmpty()) {
            finish();
            return;
        }
        currentPosition = position != 0 ? position - 1 : 0;
        viewPager.setCurrentItem(currentPosition);
        updateTitle();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_FACE_PHOTO || resultCode != RESULT_OK) {
            return;
        }
        List<String> paths = Matisse.obtainPathResult(data);
        final String imageKey = imgList.get(currentPosition).getImg_url();
        final Face face = faceMap.get(imageKey);
        if (paths == null || paths.isEmpty() || face == null) {
            return;
        }
        final String photoPath = paths.get(0);
        showLoading();
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                presenter.mergeFace(imageKey, face.img_url, photoPath, clickedFaceId, face.style_id,
                        face.model_id, face.merge_infos);
            }
        });
    }

    @Override
    public void onMergeFailed() {
        AppHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
            }
        });
    }

    /**
     * The merged picture takes the old one's place in the list and in the face data.
     */
    @Override
    public void onMultiFaceMerged(final Face face, final String imagePath, final String facekey,
                                  String templateId, String merge_infos) {
        AppHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                faceMap.remove(facekey);
                faceMap.put(imagePath, face);
                for (MainPostsInfo.Info.Imgs img : imgList) {
                    if (facekey.equals(img.getImg_url())) {
                        img.setImg_url(imagePath);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onBackPressed() {
        EventBus.getDefault().post(new AlbumPicturesEvent(imgList, faceMap));
        EasyTransitionExUtil.exit(this, 200L, new DecelerateInterpolator());
    }
}
