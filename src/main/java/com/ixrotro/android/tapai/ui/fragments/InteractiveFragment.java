/*
 * Shows the interaction notice list and lets the user reply with text, voice or emoticons,
 * including face-swapped emoticons made from a picked photo. Notices are fetched page by page from
 * /V1/NoticeNew through HttpDataProviderImpl, parsed with Gson and fed to MsgListAdapter, while
 * the refresh layout drives first-page reloads and next-page loads. Emoticon and shield work goes
 * through PostDetailPresenter, which calls back into the view methods here with face styles,
 * search results, generated faces and shield status. The chosen emoticon's style id, model id and
 * image url are pushed into the adapter through setParams, so replies sent from the list carry
 * them. EmoticonBean events posted on EventBus select an emoticon, and a 5-second Handler timer
 * hides search results.
 */
package com.ixrotro.android.tapai.ui.fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.animation.SpringAnimation;
import android.support.animation.SpringForce;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.SharedElementCallback;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.flyco.roundview.RoundTextView;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.TapaiApplication;
import com.ixrotro.android.tapai.data.http.HttpDataProviderImpl;
import com.ixrotro.android.tapai.data.http.httpwrapper.CommResponseHandler;
import com.ixrotro.android.tapai.data.http.httpwrapper.ResultType;
import com.ixrotro.android.tapai.data.http.model.request.BaseRequestParams;
import com.ixrotro.android.tapai.data.http.model.request.PostFormRequestParams;
import com.ixrotro.android.tapai.data.http.model.response.AdInfoBean;
import com.ixrotro.android.tapai.data.http.model.response.EmoticonSearchBean;
import com.ixrotro.android.tapai.data.http.model.response.Face;
import com.ixrotro.android.tapai.data.http.model.response.FaceStyle;
import com.ixrotro.android.tapai.data.http.model.response.MsgItem;
import com.ixrotro.android.tapai.data.http.model.response.ShieldStatusResp;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.modules.emoticon.EmoticonBean;
import com.ixrotro.android.tapai.modules.eventbus.MainTabManager;
import com.ixrotro.android.tapai.modules.message.PollGetNewMsgUtil;
import com.ixrotro.android.tapai.modules.pictureselector.PhotoInfo;
import com.ixrotro.android.tapai.presenter.base.BasePresenter;
import com.ixrotro.android.tapai.presenter.postdetail.PostDetailContract;
import com.ixrotro.android.tapai.presenter.postdetail.PostDetailPresenter;
import com.ixrotro.android.tapai.thirdpart.onekeyshare.wrapper.ShareContent;
import com.ixrotro.android.tapai.thirdpart.onekeyshare.wrapper.ShareHelper;
import com.ixrotro.android.tapai.thirdpart.sensors.SensorsUtil;
import com.ixrotro.android.tapai.ui.activity.ImageTextDetailsActivity;
import com.ixrotro.android.tapai.ui.activity.SharedElementAnimationActivity;
import com.ixrotro.android.tapai.ui.activity.VideoDetailActivity;
import com.ixrotro.android.tapai.ui.activity.VotePostDetailActivity;
import com.ixrotro.android.tapai.ui.adapter.BaseRecycleAdapter;
import com.ixrotro.android.tapai.ui.adapter.EmoticonViewPageAdapter;
import com.ixrotro.android.tapai.ui.adapter.MsgListAdapter;
import com.ixrotro.android.tapai.ui.adapter.SearchEmoticonAdapter;
import com.ixrotro.android.tapai.ui.base.BasePresenterFragment;
import com.ixrotro.android.tapai.ui.base.ReturnTopHelper;
import com.ixrotro.android.tapai.ui.custom.views.StateView;
import com.ixrotro.android.tapai.ui.custom.views.VoiceTubeWidget;
import com.ixrotro.android.tapai.ui.dialoglayout.ReturnTopBar;
import com.ixrotro.android.tapai.ui.dialoglayout.ShieldCustomPop;
import com.ixrotro.android.tapai.ui.dialoglayout.flycodialog.EmoticonShareDialog;
import com.ixrotro.android.tapai.ui.dialoglayout.flycodialog.ShareDialog;
import com.ixrotro.android.tapai.utils.AppHandler;
import com.ixrotro.android.tapai.utils.BitmapUtils;
import com.ixrotro.android.tapai.utils.CollectionUtils;
import com.ixrotro.android.tapai.utils.DialogUtil;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.ixrotro.android.tapai.utils.NetworkUtil;
import com.ixrotro.android.tapai.utils.OnClickListenerWrapper;
import com.ixrotro.android.tapai.utils.PixUtils;
import com.ixrotro.android.tapai.utils.StringUtil;
import com.ixrotro.android.tapai.utils.ToastUtil;
import com.ixrotro.android.tapai.utils.gson.GsonUtil;
import com.ixrotro.lib.ui.matise.Matisse;
import com.ixrotro.lib.ui.matise.MimeType;
import com.ixrotro.lib.ui.matise.engine.impl.GlideEngine;
import com.ixrotro.lib.ui.matise.internal.entity.CaptureStrategy;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the PostDetailContract.View for a PostDetailPresenter, so every presenter call below
 * casts the inherited presenter field to that type.
 */
public class InteractiveFragment extends BasePresenterFragment implements PostDetailContract.View {

    @BindView(R.id.emoticon_tab)
    protected SmartTabLayout emoticonTab;

    @BindView(R.id.emoticon_viewpager)
    protected ViewPager emoticonViewPager;

    @BindView(R.id.emoticonSendBtn)
    protected RoundTextView emoticonSendBtn;

    @BindView(R.id.faceStateView)
    protected StateView faceStateView;
    @BindView(R.id.selected_demotion_img)
    protected ImageView selectedDemoticonImg;

    /**
     * Spring animations on selectedDemoticonImg that give the emoticon a bounce back to full size
     * after the preview transition returns; built in initSpringAnimations and started from the
     * exit shared-element callback.
     */
    private SpringAnimation scaleXSpring;
    private SpringAnimation scaleYSpring;

    /**
     * 表情包头部切换 position
     */
    private int currentTabIndex;

    @BindView(R.id.voicetube_recyclerview)
    protected RecyclerView voicetubeRecyclerview;


    @BindView(R.id.voiceTubeWidget)
    VoiceTubeWidget voiceTubeWidget;

    @BindView(R.id.recycleview_notice)
    RecyclerView recycleview_notice;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.returnTopBar)
    ReturnTopBar returnTopBar;
    private ReturnTopHelper returnTopHelper;
    private MsgListAdapter msgAdapter;
    @BindView(R.id.noDataLay)
    View noDataLay;
    @BindView(R.id.nodata_tip_tv)
    TextView nodataTipTV;
    @BindView(R.id.no_data_refresh_btn)
    TextView noDataRefreshBtn;

    /**
     * 是否显示变脸提示
     */
    private boolean showGuide = true;
    /**
     * 当前选中的模型 ID
     */
    private String currentModelId = "";
    /**
     * 当前选中的表情路径
     */
    private String currentImgUrl = "";

    /**
     * Last text typed into the VoiceTubeWidget. It decides whether the send button stays enabled
     * after an emoticon is removed.
     */
    private String searchText;
    private ShieldCustomPop shieldPop;
    /**
     * The user id and post id that the shield popup's menu callbacks act on. They are set just
     * before the presenter is asked for the shield status that opens the popup.
     */
    int targetUserId;
    int targetPostId;
    /**
     * Kept so onDestroy can dismiss a delete dialog that is still showing.
     */
    private DeleteMsgDialog deleteMsgDialog;

    @Override
    public BasePresenter createPresenter() {
        return createPostDetailPresenter();
    }

    /**
     * Factory hook behind createPresenter, so a subclass can supply its own PostDetailPresenter.
     */
    public PostDetailPresenter createPostDetailPresenter() {
        return new PostDetailPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The isRegistered check stops a second registration when the view is created again,
        // because unregistering happens only in onDestroyView.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        return View.inflate(getContext(), R.layout.activity_notice, null);
    }

    @Override
    protected void initViews() {
        // recentEmoticons must be filled before selectEmoticon can run. returnTopHelper must exist
        // before initMsgList binds the list and refresh layout to it.
        recentEmoticons = MainTabManager.getRecentEmoticons();
        returnTopHelper = new ReturnTopHelper(getActivity(), returnTopBar);
        super.initViews();
        initNoDataView();
        initMsgList();
        // Loads page 1 of the notice list, then sends a form request to the same endpoint whose
        // result is ignored, and posts a NoticeMsgEvent carrying three zeros.
        loadNotices(false);
        loadNoticeData();
        initEmoticonListeners();
        initSpringAnimations();
        initSearchList();
        initSharedElementCallback();
        ((PostDetailPresenter) presenter).loadFaceStyles();
        initShieldPop();
    }

    /**
     * Each callback turns the popup's check states into shieldUser or unshieldUser calls. A 0 in
     * either argument leaves that side untouched. Event codes are paired as 1 shield user, 2
     * shield post, 3 unshield user, 4 unshield post.
     */
    void initShieldPop(){
        shieldPop = new ShieldCustomPop(getContext());
        shieldPop.setCanceledOnTouchOutside(true);
        shieldPop.setMenuItemClickListener(new ShieldCustomPop.OnMenuItemClickListener() {

            @Override
            public void onBothChecksChanged(boolean userShieldStatus, boolean postShieldStatus) {
                // Both checked shields user and post in one call, both cleared unshields both.
                // Mixed states issue one shield and one unshield; for example user checked and
                // post cleared gives shieldUser(targetUserId, 0) and unshieldUser(0,
                // targetPostId).
                if (userShieldStatus && postShieldStatus) {
                    ((PostDetailPresenter) presenter).shieldUser(targetUserId, targetPostId);
                    SensorsUtil.trackShieldClick("互动消息列表", "屏蔽按钮", 1, String.valueOf(targetUserId), "");
                    SensorsUtil.trackShieldClick("互动消息列表", "屏蔽按钮", 2, "", String.valueOf(targetPostId));
                } else if (!userShieldStatus && !postShieldStatus) {
                    ((PostDetailPresenter) presenter).unshieldUser(targetUserId, targetPostId);
                    SensorsUtil.trackShieldClick("互动消息列表", "屏蔽按钮", 3, String.valueOf(targetUserId), "");
                    SensorsUtil.trackShieldClick("互动消息列表", "屏蔽按钮", 4, "", String.valueOf(targetPostId));
                } else if (userShieldStatus) {
                    ((PostDetailPresenter) presenter).shieldUser(targetUserId, 0);
                    ((PostDetailPresenter) presenter).unshieldUser(0, targetPostId);
                    SensorsUtil.trackShieldClick("互动消息列表", "屏蔽按钮", 1, String.valueOf(targetUserId), "");
                    SensorsUtil.trackShieldClick("互动消息列表", "屏蔽按钮", 4, "", String.valueOf(targetPostId));
                } else {
                    ((PostDetailPresenter) presenter).shieldUser(0, targetPostId);
                    ((PostDetailPresenter) presenter).unshieldUser(targetUserId, 0);
                    SensorsUtil.trackShieldClick("互动消息列表", "屏蔽按钮", 2, "", String.valueOf(targetPostId));
                    SensorsUtil.trackShieldClick("互动消息列表", "屏蔽按钮", 3, String.valueOf(targetUserId), "");
                }
            }

            @Override
            public void onOnlyUserCheckChanged(boolean userShieldStatus, boolean postShieldStatus) {
                if (userShieldStatus) {
                    ((PostDetailPresenter) presenter).shieldUser(targetUserId, 0);
                    SensorsUtil.trackShieldClick("互动消息列表", "屏蔽按钮", 1, String.valueOf(targetUserId), "");
                } else {
                    ((PostDetailPresenter) presenter).unshieldUser(targetUserId, 0);
                    SensorsUtil.trackShieldClick("互动消息列表", "屏蔽按钮", 3, String.valueOf(targetUserId), "");
                }
            }

            @Override
            public void onOnlyPosterCheckChanged(boolean userShieldStatus, boolean postShieldStatus) {
                if (postShieldStatus) {
                    ((PostDetailPresenter) presenter).shieldUser(0, targetPostId);
                    SensorsUtil.trackShieldClick("互动消息列表", "屏蔽按钮", 2, "", String.valueOf(targetPostId));
                } else {
                    ((PostDetailPresenter) presenter).unshieldUser(0, targetPostId);
                    SensorsUtil.trackShieldClick("互动消息列表", "屏蔽按钮", 4, "", String.valueOf(targetPostId));
                }
            }

            @Override
            public void onUserCheckChanged(boolean disableShield) {
                if (disableShield) {
                    ((PostDetailPresenter) presenter).shieldUser(targetUserId, 0);
                    SensorsUtil.trackShieldClick("互动消息列表", "屏蔽按钮", 1, String.valueOf(targetUserId), "");
                } else {
                    ((PostDetailPresenter) presenter).unshieldUser(targetUserId, 0);
                    SensorsUtil.trackShieldClick("互动消息列表", "屏蔽按钮", 3, String.valueOf(targetUserId), "");
                }
            }
        });
    }

    /**
     * Wires the notice RecyclerView to MsgListAdapter and the shared listeners. Any exception
     * while doing so is swallowed, so a missing view leaves the list unset rather than crashing.
     */
    private void initMsgList() {
        try {
            if (refreshLayout != null) {
                refreshLayout.setOnMultiPurposeListener(multiPurposeListener);
            }
            msgAdapter = new MsgListAdapter(getContext());
            msgAdapter.setVoiceTubeWidget(voiceTubeWidget);
            recycleview_notice.setHasFixedSize(true);
            recycleview_notice.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            recycleview_notice.setAdapter(msgAdapter);
            recycleview_notice.setOnTouchListener(touchListener);
            msgAdapter.setOnItemClickListener(itemClickListener);
            msgAdapter.setOnItemLongClickListener(itemLongClickListener);
            msgAdapter.setPopListener(new MsgListAdapter.PopListener() {
                @Override
                public void showPopWindow(ImageView view, int gravity, int userShieldStatus, int postShieldStatus, int uid) {
                    targetUserId = userShieldStatus;
                    targetPostId = postShieldStatus;
                    ((PostDetailPresenter) presenter).checkShieldStatus(userShieldStatus, postShieldStatus, view, gravity, uid);
                }
            });
            returnTopHelper.bindRecyclerView(recycleview_notice);
            returnTopHelper.bindRefreshLayout(recycleview_notice, refreshLayout);
        } catch (Exception e) {
        }
    }

    /**
     * Opens the shield popup anchored on the tapped icon. The background drawable follows the
     * gravity, and each check starts ticked when its status value is non-zero.
     */
    private void showShieldPop(ImageView postShieldStatusImageView, int shieldDialogGravity, int user, int post, int viewPostUserId) {
        if (Gravity.BOTTOM == shieldDialogGravity) {
            shieldPop.setShieldBackground(R.drawable.up_2_bg);
        } else {
            shieldPop.setShieldBackground(R.drawable.down_2_bg);
        }
        shieldPop.setCheckStates(user != 0, post != 0);
        // Centered on the anchor and shifted by -5dp, with no background dimming, so the list
        // behind stays visible.
        shieldPop.alignCenter(true).anchorView(postShieldStatusImageView).gravity(shieldDialogGravity).offset(PixUtils.dp2px(-5), 0)
                .dimEnabled(false)
                .show();
        final Window window = shieldPop.getWindow();
        if (window != null) {
            window.setGravity(shieldDialogGravity);
            // The post item is shown only when the logged-in uid differs from viewPostUserId. It
            // is hidden when the poster is the viewer.
            if (!UserDataManager.getUserInfo2().getUid().equals(String.valueOf(viewPostUserId))) {
                shieldPop.setPosterItemVisible(true);
            } else {
                shieldPop.setPosterItemVisible(false);
            }
        }
    }

    /**
     * 初始化表情交互监听代理方法
     */
    protected void initEmoticonListeners() {
        // The state view starts in the done state. Its click listener only reports the click to
        // the analytics helper.
        faceStateView.setState(StateView.State.done);
        faceStateView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //默认为显示提示气泡
        voiceTubeWidget.resetSelectPhoto();

        //设置搜索输入监听
        voiceTubeWidget.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Search runs only for 1 to 9 characters. For example "smile" (5) queries the
                // presenter, while an empty box or a 10-character string stops the hide timer and
                // hides the results row.
                searchText = s.toString();
                setSendButtonEnabled(!StringUtil.isEmpty(searchText));
                if (searchText.length() > 0 && searchText.length() < 10) {
                    ((PostDetailPresenter) presenter).searchEmoticon(searchText);
                } else {
                    stopHideTimer();
                    voiceTubeWidget.showEmoticonSearch(false);
                }
            }
        });

        voiceTubeWidget.setEmoticonStateCallback(new VoiceTubeWidget.EmoticonStateCallback() {

            @Override
            public void onEmoticonDeleted() {
                // Clears the selection but keeps the selectedEmoticon object, resetting its style
                // id to 0 and its model id to empty. The send button then depends only on whether
                // text is present.
                currentImgUrl = "";
                currentModelId = "";
                SensorsUtil.trackPhotoSelect("消息互动", "删除表情",
                        selectedEmoticon.getModel_id(), 0, selectedEmoticon.getSelectType());
                selectedEmoticon.setStyle_id(0);
                selectedEmoticon.setModel_id("");
                setSendButtonEnabled(!StringUtil.isEmpty(searchText));
            }

            @Override
            public void onEmoticonClicked() {
                // Opens the share dialog on emoticonUrl. Collect goes through the presenter under
                // the current uid, and both share targets send currentImgUrl through
                // shareEmoticon.
                EmoticonShareDialog dialog = new EmoticonShareDialog(getContext(), emoticonUrl);
                dialog.setShareListener(new EmoticonShareDialog.OnShareListener() {
                    @Override
                    public void onCollect() {
                        ((PostDetailPresenter) presenter).collectEmoticon(UserDataManager.getUserInfo2().getUid(), selectedEmoticon);
                        SensorsUtil.trackPhotoSelect("消息互动", "表情收藏",
                                selectedEmoticon.getModel_id(), 0, selectedEmoticon.getSelectType());
                    }

                    @Override
                    public void onOpenWx() {
                        shareEmoticon(Wechat.NAME, currentImgUrl);
                    }

                    @Override
                    public void onOpenQq() {
                        shareEmoticon(QQ.NAME, currentImgUrl);
                    }
                });
                dialog.show();
                SensorsUtil.trackPhotoSelect("消息互动", "表情查看大图",
                        selectedEmoticon.getModel_id(), 0, selectedEmoticon.getSelectType());
            }

            @Override
            public void onChangePhotoClicked() {
                // Opens the photo picker when the select-photo prompt is showing, while the guide
                // is still due, or before any compressed photo exists. Otherwise it reuses the
                // earlier photo and asks the presenter for a face with the current style and model
                // ids.
                if (voiceTubeWidget.isSelectPhotoShown()) {
                    pickFacePhoto();
                } else if (showGuide || StringUtil.isEmpty(selectedImagePath)) {
                    pickFacePhoto();
                } else {
                    faceStateView.setState(StateView.State.loading);
                    ((PostDetailPresenter) presenter).loadFace(
                            String.valueOf(selectedEmoticon.getStyle_id()),
                            selectedEmoticon.getModel_id());
                    SensorsUtil.trackPhotoSelect("消息互动", "评论表情包变脸",
                            selectedEmoticon.getModel_id(), 2, selectedEmoticon.getSelectType());
                }

            }
            @Override
            public void onChangeFaceGuideClicked() {
                pickFacePhoto();
            }
        });

        voiceTubeWidget.setUiStateCallback(new VoiceTubeWidget.UIStateCallback() {
            @Override
            public void onInputOpened() {
            }

            @Override
            public void onInputClosed() {
                // Closing the input drops the current model id and image url, so the next reply
                // starts without the previous emoticon.
                currentImgUrl = "";
                currentModelId = "";
            }

            @Override
            public void onVotePostRequested() {
            }
        });
    }

    /**
     * Toggles both the enabled flag and the look of the send button. The null check lets it run
     * before or after the button is bound.
     */
    public void setSendButtonEnabled(boolean enable) {
        if (enable) {
            if (emoticonSendBtn != null) {
                emoticonSendBtn.setEnabled(true);
                emoticonSendBtn.getDelegate().setBackgroundColor(getResources().getColor(R.color.colFF5D7C));
                emoticonSendBtn.setTextColor(getResources().getColor(R.color.white));
            }
        } else {
            if (emoticonSendBtn != null) {
                emoticonSendBtn.setEnabled(false);
                emoticonSendBtn.getDelegate().setBackgroundColor(getResources().getColor(R.color.col484848));
                emoticonSendBtn.setTextColor(getResources().getColor(R.color.white_alpha_35));
            }
        }
    }

    @Override
    public void showFaceStyles(final List<FaceStyle> faceStyles) {
        final LayoutInflater inflater = LayoutInflater.from(getActivity());
        emoticonTab.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                ImageView imageView = (ImageView) inflater.inflate(R.layout.item_tablay_tab_emoticon, container, false);
                String emoticonTabIconUrl;
                switch (position) {
                    case 0:
                        Glide.with(getActivity()).load(R.drawable.ic_emoticon_hot_select).into(imageView);
                        break;
                    case 1:
                        Glide.with(getActivity()).load(R.drawable.ic_emoticon_collection).into(imageView);
                        break;
                    default:
                        emoticonTabIconUrl = faceStyles.get(position).cover_url;
                        Glide.with(getActivity()).load(emoticonTabIconUrl).into(imageView);
                        break;
                }
                return imageView;
            }
        });
        emoticonTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // currentTabIndex still holds the previous position here, so the old tab's border
                // is cleared before the new one is styled. Only style tabs (position 2 and up) get
                // a 1px border, while tabs 0 and 1 swap between their selected and plain icons.
                CircleImageView nowTabImg = (CircleImageView) emoticonTab.getTabAt(position);
                CircleImageView oldTabImg = (CircleImageView) emoticonTab.getTabAt(currentTabIndex);
                ImageView hotImg = (ImageView) emoticonTab.getTabAt(0);
                ImageView collectionImg = (ImageView) emoticonTab.getTabAt(1);
                oldTabImg.setBorderWidth(0);
                switch (position) {
                    case 0:
                        hotImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_emoticon_hot_select));
                        collectionImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_emoticon_collection));
                        break;
                    case 1:
                        hotImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_emoticon_hot));
                        collectionImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_emoticon_collection_select));
                        break;
                    default:
                        nowTabImg.setBorderWidth(1);
                        hotImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_emoticon_hot));
                        collectionImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_emoticon_collection));
                        break;
                }
                currentTabIndex = position;
                // Reports the event name built from the selected style's project_name, then
                // records the position for the next change.
                SensorsUtil.trackEvent(faceStyles.get(position).project_name + "表情", null);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The pager adapter is built from the same list, which keeps tab positions and faceStyles
        // indexes aligned.
        setupEmoticonPager(faceStyles);
    }

    @Override
    public EmoticonBean getCurrentEmoticon() {
        // Returns the last emoticon chosen through selectEmoticon, or null before any choice.
        return selectedEmoticon;
    }

    EmoticonViewPageAdapter emoticonPagerAdapter;

    @TargetApi(Build.VERSION_CODES.O)
    protected void initSharedElementCallback() {
        // Fires when the shared-element transition back from SharedElementAnimationActivity ends.
        // It drops the preview image to half scale and lets both springs pull it back to 1.
        setExitSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onSharedElementEnd(List<String> sharedElementNames, List<View> sharedElements, List<View> sharedElementSnapshots) {
                scaleXSpring.setStartValue(0.5f);
                scaleYSpring.setStartValue(0.5f);
                scaleXSpring.start();
                scaleYSpring.start();
            }
        });
    }

    /**
     * 使用弹簧动画
     */
    protected void initSpringAnimations() {
        // Both axes rest at scale 1, with low stiffness and low-bouncy damping, giving a slow
        // settle with a small overshoot.
        scaleXSpring = new SpringAnimation(selectedDemoticonImg, SpringAnimation.SCALE_X, 1f);
        scaleXSpring.getSpring().setStiffness(SpringForce.STIFFNESS_LOW);
        scaleXSpring.getSpring().setDampingRatio(SpringForce.DAMPING_RATIO_LOW_BOUNCY);
        scaleYSpring = new SpringAnimation(selectedDemoticonImg, SpringAnimation.SCALE_Y, 1f);
        scaleYSpring.getSpring().setStiffness(SpringForce.STIFFNESS_LOW);
        scaleYSpring.getSpring().setDampingRatio(SpringForce.DAMPING_RATIO_LOW_BOUNCY);
    }

    public void setupEmoticonPager(List<FaceStyle> faceStyles) {
        // Uses the activity's fragment manager, so the emoticon page fragments belong to the host
        // activity rather than to this fragment.
        emoticonPagerAdapter = new EmoticonViewPageAdapter(getActivity().getSupportFragmentManager(), faceStyles);
        emoticonViewPager.setAdapter(emoticonPagerAdapter);
        emoticonTab.setViewPager(emoticonViewPager);
    }

    SearchEmoticonAdapter searchAdapter;

    /**
     * 初始化表情搜索结果列表
     */
    public void initSearchList() {
        searchAdapter = new SearchEmoticonAdapter(getActivity());
        voicetubeRecyclerview.setHasFixedSize(true);
        voicetubeRecyclerview.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        voicetubeRecyclerview.setAdapter(searchAdapter);
        voicetubeRecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        startHideTimer();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        stopHideTimer();
                        break;
                    default:
                        break;
                }
            }
        });
        searchAdapter.setOnItemClickListener(new BaseRecycleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Turns the search hit into an EmoticonBean with style id 0 and select type 1,
                // selects it, then cancels the timer and hides the results row.
                voiceTubeWidget.clearText();
                EmoticonSearchBean item = (EmoticonSearchBean) searchAdapter.getItems().get(position);
                EmoticonBean emoticonBean = new EmoticonBean();
                emoticonBean.setModel_id(item.getModel_id());
                emoticonBean.setTemplate_url(item.getTemplate_url());
                emoticonBean.setText(item.getText());
                emoticonBean.setStyle_id(0);
                emoticonBean.setSelectType(1);

                //选中表情回调
                selectEmoticon(emoticonBean);
                stopHideTimer();
                voiceTubeWidget.showEmoticonSearch(false);
            }
        });
    }

    @Override
    public void showSearchResult(List<EmoticonSearchBean> data) {
        searchAdapter.replaceAll2(data);
        voiceTubeWidget.showEmoticonSearch(true);
        if (hideRunnable != null) {
            stopHideTimer();
        }
        startHideTimer();
    }

    @Override
    public void showCollected(EmoticonBean emotion) {
        // Adds the newly collected emoticon to page 1, the collection tab. Nothing happens while
        // the pager has no adapter yet.
        EmoticonViewPageAdapter adapter = (EmoticonViewPageAdapter) emoticonViewPager.getAdapter();
        if (adapter != null) {
            adapter.addEmoticonToPage(1, emotion);
        }
    }

    @Override
    public void showShieldStatus(ShieldStatusResp data, ImageView postShieldStatusImageView, int shieldDialogGravity, int uid) {
        // Passes the server's user and post shield statuses through as the popup's initial check
        // states.
        showShieldPop(postShieldStatusImageView, shieldDialogGravity, data.getUser_shield_status(), data.getPost_shield_status(), uid);
    }


    BaseRecycleAdapter.OnItemClickListener itemClickListener = new BaseRecycleAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View itemView, int position) {
            // Items without extend or video_info do nothing, not even reset the input. A null
            // post_class is treated as "1". Classes "1", "2" and "4" open the video, image-text
            // and vote detail screens when a vod id exists.
            MsgItem item = (MsgItem) msgAdapter.getItems().get(position);
            if (item.getExtend() == null || item.getExtend().getVideo_info() == null) {
                return;
            }
            MsgItem.VideoInfo4Msg videoInfo = item.getExtend().getVideo_info();
            switch (videoInfo.getPost_class() == null ? "1" : videoInfo.getPost_class()) {
                case "1":
                    if (videoInfo.getVod_id() != null) {
                        VideoDetailActivity.launch(getActivity(), itemView, videoInfo.getVod_id(), videoInfo.getCover_url());
                    }
                    break;
                case "2":
                    if (videoInfo.getVod_id() != null) {
                        ImageTextDetailsActivity.launch(getActivity(), videoInfo.getVod_id());
                    }
                    break;
                case "4":
                    if (videoInfo.getVod_id() != null) {
                        VotePostDetailActivity.start(getActivity(), videoInfo.getVod_id());
                    }
                    break;
                default:
                    break;
            }
            // Closes the input whenever a message is tapped. If a comment was typed, its send is
            // reported with source "3" and the comment type of the item, or "" when the item has
            // none.
            voiceTubeWidget.resetInput(true, true, true);
            if (!StringUtil.isEmpty(voiceTubeWidget.getComment())) {
                String type = "";
                MsgItem.ReplyTarget comment = item.getExtend().getComment_info();
                if (comment != null && comment.getType() != null) {
                    type = comment.getType();
                }
                msgAdapter.trackCommentSend("3", !voiceTubeWidget.isTextMode(), voiceTubeWidget.getReplyCmtId(), voiceTubeWidget.getComment(), voiceTubeWidget.getVoiceTime(), type);
            }
        }
    };
    BaseRecycleAdapter.OnItemLongClickListener itemLongClickListener = new BaseRecycleAdapter.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(View itemView, int position) {
            // Consumes the long press. The dialog is remembered for onDestroy and shown only while
            // the activity is alive.
            if (position >= 0) {
                //删除这条消息
                deleteMsgDialog = new DeleteMsgDialog(getActivity(), (MsgItem) msgAdapter.getItem(position), position);
                if (getActivity() != null && !getActivity().isFinishing()) {
                    deleteMsgDialog.show();
                }

            }
            return true;
        }
    };

    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returns false so the RecyclerView still handles the touch. Any touch closes the
            // input, and a typed comment is reported with the selected item's comment type, or "1"
            // when no item is selected.
            voiceTubeWidget.resetInput(true, true, true);
            if (!StringUtil.isEmpty(voiceTubeWidget.getComment())) {
                if (msgAdapter.selectedItem != null) {
                    String type = "";
                    if (msgAdapter.selectedItem.getExtend().getComment_info() != null && msgAdapter.selectedItem.getExtend().getComment_info().getType() != null) {
                        type = msgAdapter.selectedItem.getExtend().getComment_info().getType();
                    }
                    msgAdapter.trackCommentSend("3", !voiceTubeWidget.isTextMode(), voiceTubeWidget.getReplyCmtId(), voiceTubeWidget.getComment(), voiceTubeWidget.getVoiceTime(), type);
                } else {
                    msgAdapter.trackCommentSend("3", !voiceTubeWidget.isTextMode(), voiceTubeWidget.getReplyCmtId(), voiceTubeWidget.getComment(), voiceTubeWidget.getVoiceTime(), "1");
                }
            }
            return false;
        }
    };

    OnMultiPurposeListener multiPurposeListener = new SimpleMultiPurposeListener() {

        // Load-more fetches the next page and appends it, while pull-to-refresh reloads page 1 and
        // replaces the list.
        @Override
        public void onLoadmore(RefreshLayout refreshlayout) {
            loadNotices(true);
        }

        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            loadNotices(false);
        }

        @Override
        public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
            // Each refresh-state change closes the input and reports a pending comment the same
            // way as touchListener, unless the activity is finishing.
            if (getActivity() != null && getActivity().isFinishing())
                return;

            voiceTubeWidget.resetInput(true, true, true);
            if (!StringUtil.isEmpty(voiceTubeWidget.getComment())) {
                if (msgAdapter.selectedItem != null) {
                    String type = "";
                    if (msgAdapter.selectedItem.getExtend().getComment_info() != null && msgAdapter.selectedItem.getExtend().getComment_info().getType() != null) {
                        type = msgAdapter.selectedItem.getExtend().getComment_info().getType();
                    }
                    msgAdapter.trackCommentSend("3", !voiceTubeWidget.isTextMode(), voiceTubeWidget.getReplyCmtId(), voiceTubeWidget.getComment(), voiceTubeWidget.getVoiceTime(), type);
                } else {
                    msgAdapter.trackCommentSend("3", !voiceTubeWidget.isTextMode(), voiceTubeWidget.getReplyCmtId(), voiceTubeWidget.getComment(), voiceTubeWidget.getVoiceTime(), "1");
                }
            }
        }

        @Override
        public void onHeaderPulling(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {
        }
    };

    /**
     * Page last requested from /V1/NoticeNew. It starts at 1, goes up by one per load-more, and is
     * rolled back by finishRefresh when a load-more fails.
     */
    int pageNumber = 1;

    /**
     * loadingInProgress drops calls while a request is pending. isRefresh is stored in a field
     * because the shared response handler reads it to choose append or replace.
     */
    private void loadNotices(boolean isRefresh) {
        if (loadingInProgress) {
            return;
        }
        loadingInProgress = true;

        this.isRefresh = isRefresh;
        if (isRefresh) {
            pageNumber += 1;
        } else {
            pageNumber = 1;
        }
        // Builds the request for a JSON-array response, tagged with LOG_TAG. For example a second
        // load-more after page 1 requests /V1/NoticeNew/3.
        final BaseRequestParams params = new BaseRequestParams("/V1/NoticeNew/" + pageNumber, ResultType.JsonArr);
        params.setTag(LOG_TAG);

        HttpDataProviderImpl.SINGLETON.request(params, noticeResponseHandler);
    }

    /**
     * 压缩后用于变脸的图片路径
     */
    String selectedImagePath;
    /**
     * 表情 url
     */
    String emoticonUrl;
    /**
     * 选中的表情
     */
    EmoticonBean selectedEmoticon;
    /**
     * 选中表情照片原始路径
     */
    String selectedImagePathRef;
    /**
     * loadingInProgress is cleared only in noticeResponseHandler, so a response that returns early
     * leaves it set and later loads are ignored.
     */
    boolean loadingInProgress;
    boolean isRefresh;
    /**
     * 处理服务器返回的数据解析 json 之类的
     */
    CommResponseHandler noticeResponseHandler = new CommResponseHandler() {

        @Override
        public void onSuccess(int code, JSONArray json, Map<String, Object> headers) {
            // Returns before touching views when the activity is gone. Otherwise it clears the
            // busy flag and parses the array after turning every backslash-backslash-quote
            // sequence into a bare quote.
            super.onSuccess(code, json, headers);
            if (getActivity() == null || getActivity().isFinishing())
                return;

            loadingInProgress = false;
            List<MsgItem> msgItems = parseMsgItems(json.toString().replace("\\\\\"", "\""));
            // showMsgList fills the adapter and updateLoadState then ends the spinner and turns
            // load-more off when the page came back empty or unparsable.
            showMsgList(msgItems, isRefresh);
            updateLoadState(msgItems, isRefresh);
        }

        @Override
        public void onFailure(String errorMessage, int statusCode) {
            super.onFailure(errorMessage, statusCode);
            if (getActivity() != null && getActivity().isFinishing())
                return;

            // finishRefresh undoes the page step of a failed load-more, so the next attempt asks
            // for the same page again.
            loadingInProgress = false;
            finishRefresh(isRefresh);
        }
    };

    public void showEmptyNotice() {
        if (msgAdapter != null) {
            msgAdapter.clear2();
            showNoDataView("暂无消息提醒");
        }
    }

    /**
     * Sends a form request to /V1/NoticeNew and ignores its result, then posts a NoticeMsgEvent
     * with three zeros for other EventBus subscribers.
     */
    private void loadNoticeData() {
        PostFormRequestParams params = new PostFormRequestParams("/V1/NoticeNew", ResultType.None);
        HttpDataProviderImpl.SINGLETON.request(params, new CommResponseHandler());

        EventBus.getDefault().post(new PollGetNewMsgUtil.NoticeMsgEvent(0, 0, 0));
    }

    private void finishRefresh(boolean isRefresh) {
        // Rolls back the increment from loadNotices on a failed load-more. For example a failed
        // request for page 3 leaves pageNumber at 2. A failed first-page load instead shows the
        // error placeholder when the list is empty.
        pageNumber -= isRefresh ? 1 : 0;
        if (isRefresh) {
            refreshLayout.finishLoadmore(true);
        } else {
            refreshLayout.finishRefresh(true);
            if (isListEmpty()) {
                showNoDataView("您的网络异常  请刷新重试");
            }
        }
    }

    private boolean isListEmpty() {
        return msgAdapter.getItemCount() <= 0;
    }

    @Nullable
    private List<MsgItem> parseMsgItems(String jsonStr) {
        List<MsgItem> msgItems = null;
        try {
            msgItems = GsonUtil.createGson().fromJson(jsonStr.toString(), new TypeToken<List<MsgItem>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            LogUtil.error(LOG_TAG, e);
            ToastUtil.show("数据解析失败，Json格式错误！");
        }
        return msgItems;
    }

    private void showMsgList(List<MsgItem> msgItems, boolean isRefresh) {
        // A non-empty page hides the placeholder and is appended on load-more or replaces the list
        // on refresh. An empty first page clears the list and shows the placeholder, while an
        // empty load-more leaves the list as it is.
        if (msgItems != null && msgItems.size() > 0) {
            if (noDataLay != null) {
                noDataLay.setVisibility(View.GONE);
            }
            if (isRefresh) {
                msgAdapter.addAll(msgItems);
            } else {
                msgAdapter.replaceAll2(msgItems);
            }
        } else {
            if (!isRefresh) {
                msgAdapter.clear2();
                showNoDataView("暂无消息提醒");
            }
        }
    }

    /**
     * Also turns off load-more so the footer cannot fire under the placeholder. Exceptions from
     * views that are not bound yet are swallowed.
     */
    private void showNoDataView(String text) {
        try {
            refreshLayout.setEnableLoadmore(false);
            noDataLay.setVisibility(View.VISIBLE);
            noDataRefreshBtn.setVisibility(View.VISIBLE);
            nodataTipTV.setText(text);
        } catch (Exception e) {
        }
    }

    private void updateLoadState(List<?> datas, boolean isRefresh) {
        if (refreshLayout == null)
            return;
        // Ends whichever indicator is running. Load-more stays enabled only while the last page
        // had items, so an empty page stops further paging until the next refresh.
        if (isRefresh) {
            refreshLayout.finishLoadmore(true);
        } else {
            refreshLayout.finishRefresh(true);
        }
        if (datas != null && datas.size() > 0) {
            refreshLayout.setEnableLoadmore(true);
        } else {
            refreshLayout.setEnableLoadmore(false);
        }
    }

    private void initNoDataView() {
        // Puts the empty icon above the tip text with a 30dp bottom margin. The retry button
        // reloads page 1.
        nodataTipTV.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.empty_icon, 0, 0);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) nodataTipTV.getLayoutParams();
        params.bottomMargin = PixUtils.dp2px(30);
        noDataRefreshBtn.setOnClickListener(new OnClickListenerWrapper() {
            @Override
            protected void onSingleClick(View v) {
                loadNotices(false);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A delete dialog still showing when the fragment dies is dismissed here.
        if (deleteMsgDialog != null && deleteMsgDialog.isShowing()) {
            deleteMsgDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the image picker result codes 66 and 68 with RESULT_OK are handled. pickFacePhoto
        // asks for 68, and cancelled picks are ignored.
        if ((requestCode == 66 || requestCode == 68) && resultCode == Activity.RESULT_OK) {
            handlePickedImage(requestCode, data);
        }
    }

    public void pickFacePhoto() {
        // Single-item picker that opens the camera first, captures through the file provider
        // authority shown, and lays out one column whose cell size is 186mm converted to pixels.
        // Results come back through onActivityResult.
        Matisse.from(getActivity())
                .choose(MimeType.ofAll())
                .showSingleMediaType(true)
                .countable(false)
                .capture(true)
                .originalEnable(true)
                .openCameraFirst(true)
                .captureStrategy(new CaptureStrategy(true, "com.ixrotro.android.tapai.fileProvider"))
                .maxSelectable(1)
                .gridExpectedSize(AutoSizeUtils.mm2px(TapaiApplication.getAppContext(), 186))
                .spanCount(1)
                .thumbnailScale(0.8f)
                .imageEngine(new GlideEngine())
                .forResult(68);
        // Reported with step 1 against the current emoticon's model id and select type.
        SensorsUtil.trackPhotoSelect("消息互动", "评论表情包变脸",
                selectedEmoticon.getModel_id(), 1, selectedEmoticon.getSelectType());
    }

    /**
     * 处理选中的图片，变脸
     */
    protected void handlePickedImage(int requestCode, Intent data) {
        // Uses only the first picked path. The original path goes to selectedImagePathRef, and the
        // compressed copy written to the presenter's cache path plus ".jpg" goes to
        // selectedImagePath for reuse in onChangePhotoClicked.
        List<String> resultList = Matisse.obtainPathResult(data);
        LogUtil.debug(LOG_TAG, "------onSelectPicOk ->:" + resultList);
        if (resultList != null && resultList.size() > 0) {
            //显示变脸中
            faceStateView.setState(StateView.State.loading);

            PhotoInfo photoInfo = new PhotoInfo();
            photoInfo.setPhotoPath(resultList.get(0));
            selectedImagePathRef = photoInfo.getPhotoPath();

            String cacheDir = ((PostDetailPresenter) presenter).getCachedFilePath(selectedImagePathRef);
            String optimalCachePath = cacheDir + ".jpg";
            // Compresses the original to JPEG with arguments 720 and 90 before the face request,
            // so the presenter uploads the smaller file.
            BitmapUtils.compressToFile(selectedImagePathRef, 720, Bitmap.CompressFormat.JPEG, 90, optimalCachePath);

            //变脸操作
            selectedImagePath = optimalCachePath;
            ((PostDetailPresenter) presenter).loadFaceImage(optimalCachePath, String.valueOf(selectedEmoticon.getStyle_id()), selectedEmoticon.getModel_id());
        } else {
            ToastUtil.show("无效图片");
        }
    }

    @Override
    public void onFaceGenerated(String faceBitmapUrl) {
        // Once a face succeeds the guide is switched off, so later change-photo taps reuse
        // selectedImagePath instead of reopening the picker.
        showGuide = false;
        voiceTubeWidget.showSelectPhoto();
        voiceTubeWidget.setEmoticonIMG(selectedImagePath);
        voiceTubeWidget.setIsShowGuide(showGuide);
        voiceTubeWidget.showChangeFaceGuide(showGuide);

        // The generated url is a key into MainTabManager's face map. Its JSON value is parsed with
        // fastjson to get the model id and image url, and setParams then marks the reply with flag
        // "1", where selectEmoticon uses "0".
        if (MainTabManager.getFaceMap() != null) {
            String faceJson = (String) MainTabManager.getFaceMap().get(faceBitmapUrl);
            Face face = JSON.parseObject(faceJson, Face.class);
            currentModelId = face.model_id;
            emoticonUrl = faceBitmapUrl;
            currentImgUrl = face.img_url;
            openEmoticonPreview(faceBitmapUrl);
            voiceTubeWidget.setSelectedEmoticon(faceBitmapUrl);
            msgAdapter.setParams( String.valueOf(selectedEmoticon.getStyle_id()), currentModelId, "1", currentImgUrl, selectedEmoticon.getSelectType(), selectedEmoticon.getText());
        }
        // Saves the original photo path, not the compressed copy, as the recent face photo, then
        // clears the loading state.
        UserDataManager.saveRecentChangeFacePhoto(selectedImagePathRef);
        faceStateView.setState(StateView.State.done);
    }

    public void openEmoticonPreview(String emoticonPath) {
        // The scene transition needs API 21, so older devices get a toast instead. The shared
        // element is selectedDemoticonImg under the name "emoticon", the name the exit callback's
        // transition returns with.
        if (Build.VERSION.SDK_INT < 21) {
            ToastUtil.show("21+ only, keep out");
        } else {
            Intent intent = new Intent(getActivity(), SharedElementAnimationActivity.class);
            Bundle bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), selectedDemoticonImg, "emoticon").toBundle();
            intent.putExtra("emoticon", emoticonPath);
            startActivity(intent, bundle);
        }
    }

    @Override
    public void onFaceError(String errCode, String errMsg, boolean isNetOk) {
        // Clears the loading state first. No network gives a toast, code "400" gives an error
        // dialog, and any other code a toast, each falling back to a default text when errMsg is
        // empty.
        hideFaceLoading();
        if (!NetworkUtil.isNetworkAvailable(getActivity().getBaseContext())) {
            ToastUtil.show("网络异常，变脸失败");
        } else {
            if ("400".equals(errCode)) {
                DialogUtil.showErrorDialog(getActivity(), errCode, TextUtils.isEmpty(errMsg) ? "未知错误，变脸失败" : errMsg);
            } else {
                ToastUtil.show(TextUtils.isEmpty(errMsg) ? "未知错误，变脸失败" : errMsg);
            }
        }
    }

    protected void hideFaceLoading() {
        // Routes the state change through AppHandler.runOnUiThread rather than setting it
        // directly.
        AppHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                faceStateView.setState(StateView.State.done);
            }
        });
    }

    /**
     * Delivered on the main thread for every EmoticonBean posted on the default EventBus while the
     * view exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EmoticonBean bean) {
        selectEmoticon(bean);
    }

    public void selectEmoticon(EmoticonBean bean) {
        // Updates the selection fields, enables send, shows the template in the widget, and gives
        // the adapter the reply parameters with flag "0", meaning no generated face.
        selectedEmoticon = bean;
        emoticonUrl = bean.getTemplate_url();
        currentModelId = bean.getModel_id();
        currentImgUrl = emoticonUrl;
        setSendButtonEnabled(true);
        voiceTubeWidget.setSelectedEmoticon(emoticonUrl);
        voiceTubeWidget.resetSelectPhoto();
        msgAdapter.setParams( String.valueOf(selectedEmoticon.getStyle_id()), currentModelId, "0", currentImgUrl, selectedEmoticon.getSelectType(), selectedEmoticon.getText());

        // Keeps at most 6 recents with the newest first. For example 6 distinct recents plus a new
        // bean make 7, and the oldest is dropped. The list is saved and shown on page 0.
        recentEmoticons.add(0, bean);
        CollectionUtils.removeDuplicates(recentEmoticons);
        if (recentEmoticons.size() > 6) {
            recentEmoticons.remove(recentEmoticons.size() - 1);
        }
        UserDataManager.saveRecentEmoticons(recentEmoticons);
        EmoticonViewPageAdapter adapter = (EmoticonViewPageAdapter) emoticonViewPager.getAdapter();
        if (adapter != null) {
            adapter.setEmoticonsOfPage(0, recentEmoticons);
        }
        SensorsUtil.trackPhotoSelect("消息互动", "选择表情",
                selectedEmoticon.getModel_id(), 0, selectedEmoticon.getSelectType());
    }

    List<EmoticonBean> recentEmoticons = new ArrayList<>();

    /**
     * The platform name picks shareType 9 for Wechat and 2 for any other platform. The image is
     * passed as a url, and success shows a toast and reports the channel, while errors and cancels
     * are ignored.
     */
    public static void shareEmoticon(String platName, String emoticonUrl) {
        ShareContent content = new ShareContent();

        if (Wechat.NAME.equals(platName)) {
            content.shareType = 9;
        } else {
            content.shareType = 2;
        }
        content.imageData = emoticonUrl;

        ShareHelper.shareToPlatform(platName, content, new ShareDialog.SimpleOnShareListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                ToastUtil.show("分享成功");
                SensorsUtil.trackShareChannel("消息互动", platform.getName());
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
            }

            @Override
            public void onCancel(Platform platform, int i) {
            }
        });
    }

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the fragment.
     */
    Handler handler = new Handler();
    private long hideDelay = 5000;
    private MyRunnable hideRunnable;

    private class MyRunnable implements Runnable {
        @Override
        public void run() {
            voiceTubeWidget.showEmoticonSearch(false);
        }
    }

    /**
     * Each call makes a new MyRunnable, so stopHideTimer removes only the one started most
     * recently.
     */
    public void startHideTimer() {
        hideRunnable = new MyRunnable();
        handler.postDelayed(hideRunnable, hideDelay);
    }

    public void stopHideTimer() {
        handler.removeCallbacks(hideRunnable);
        hideRunnable = null;
    }

    @Override
    public void showAd(AdInfoBean ad) {

    }

    @Override
    public void onLoadingChanged(boolean success) {

    }

    @Override
    public void onShieldSuccess() {

    }

    @Override
    public void onShieldFailed() {

    }

    @Override
    public void onUnshieldSuccess() {

    }

    @Override
    public void onUnshieldFailed() {

    }

    @Override
    public void onShieldStatusFailed() {

    }

    @Override
    public void onDestroyView() {
        // Unregistering here pairs with the registration in onCreateView. Stopping the timer keeps
        // the pending hide from touching the widget after the view is gone.
        EventBus.getDefault().unregister(this);
        stopHideTimer();
        super.onDestroyView();
    }

    @Override
    protected String getTitleText() {
        return "互动";
    }

    /**
     * Bottom sheet for deleting one notice. It captures the item and its adapter position at
     * long-press time, and its show and dismiss skip a finishing activity and log exceptions
     * instead of throwing.
     */
    class DeleteMsgDialog extends BottomBaseDialog<DeleteMsgDialog> {
        @BindView(R.id.deleteItem)
        TextView deleteItem;
        @BindView(R.id.cancelTV)
        TextView cancelTV;
        MsgItem msgItem;
        int position;

        public DeleteMsgDialog(Context context, MsgItem msgItem, int position) {
            super(context);
            this.msgItem = msgItem;
            this.position = position;
        }

        @Override
        public View onCreateView() {
            View inflate = View.inflate(mContext, R.layout.dialoglay_del_comment, null);
            // Binds the dialog's own views, so the click handler below sees ids from the dialog
            // layout.
            ButterKnife.bind(this, inflate);
            return inflate;
        }

        @Override
        public void setUiBeforShow() {
            deleteItem.setText("删除消息");
        }

        @OnClick({R.id.deleteItem, R.id.cancelTV, R.id.emoticonSendBtn})
        public void onViewClicked(View view) {
            switch (view.getId()) {
                case R.id.emoticonSendBtn:
                    if (msgAdapter != null) {
                        msgAdapter.sendComment(voiceTubeWidget.getComment());
                    }
                    break;
                case R.id.cancelTV:
                    dismiss();
                    break;
                case R.id.deleteItem:
                    // Sends the delete and closes the dialog right away without waiting for the
                    // server.
                    deleteNotice(msgItem.getNotice_id());
                    dismiss();
                    break;
            }
        }

        /**
         * Sends a DELETE with the notice id as a form parameter. On success the row at the stored
         * position is removed, unless the activity is finishing.
         */
        private void deleteNotice(String postQuery) {
            PostFormRequestParams params = new PostFormRequestParams("/V1/NoticeNew", ResultType.None);
            params.addFormParam("notice_id", postQuery);
            HttpDataProviderImpl.SINGLETON.delete(params, new CommResponseHandler() {
                @Override
                public void onSuccess(int code, JSONObject json, Map<String, Object> headers) {
                    super.onSuccess(code, json, headers);
                    if (getActivity() != null && getActivity().isFinishing())
                        return;
                    msgAdapter.removeItemAt(position);
                }
            });
        }

        @Override
        public void dismiss() {
            // mContext is cast to Activity, which holds because the dialog is built with
            // getActivity().
            if (mContext != null && ((Activity) mContext).isFinishing())
                return;
            try {
                super.dismiss();
            } catch (Exception e) {
                LogUtil.error("FlaycoDilaog", e);
            }
        }

        @Override
        public void superDismiss() {
            if (mContext != null && ((Activity) mContext).isFinishing())
                return;
            try {
                super.superDismiss();
            } catch (Exception e) {
                LogUtil.error("FlaycoDilaog", e);
            }
        }

        @Override
        public void show() {
            if (mContext != null && ((Activity) mContext).isFinishing())
                return;
            try {
                super.show();
            } catch (Exception e) {
                LogUtil.error("FlaycoDilaog", e);
            }

        }
    }
}
