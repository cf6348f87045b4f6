/*
 * Builds the rows of the image-text post detail list, in a fixed order: one header row, one row
 * per post image, one comments-title row, then comment rows from the inherited comments list. A
 * comment whose id is "ID_FOOTER_NOMORE" shows as a "no more" footer. The header row shows the
 * author, post time, expert badge and HTML description, and runs a voice player. It fetches play
 * info over HTTP once, drives the shared VoicePlayerManager singleton through tap gestures, and
 * updates its seek bar and horn animation from player callbacks. Image rows either open the
 * picture browser or launch the Matisse picker. For the picker, the tapped image is kept in
 * currentImg so the activity can read it back with getCurrentImg when the result arrives.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.reflect.TypeToken;
import com.ixrotro.android.tapai.MainPageController;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.TapaiApplication;
import com.ixrotro.android.tapai.data.http.HttpDataProviderImpl;
import com.ixrotro.android.tapai.data.http.HttpUtils;
import com.ixrotro.android.tapai.data.http.httpwrapper.CommResponseHandler;
import com.ixrotro.android.tapai.data.http.httpwrapper.ResultType;
import com.ixrotro.android.tapai.data.http.model.request.BaseRequestParams;
import com.ixrotro.android.tapai.data.http.model.response.JumpParams;
import com.ixrotro.android.tapai.data.http.model.response.MainPostsInfo;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderClient;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderOptions;
import com.ixrotro.android.tapai.modules.voice.VoicePlayerManager;
import com.ixrotro.android.tapai.ui.activity.ImageTextDetailsActivity;
import com.ixrotro.android.tapai.ui.activity.PictureBrowserActivity;
import com.ixrotro.android.tapai.ui.activity.VideoDetailActivity;
import com.ixrotro.android.tapai.ui.adapter.comment.HotCommentListAdapter;
import com.ixrotro.android.tapai.utils.DateTimeUtil;
import com.ixrotro.android.tapai.utils.DeviceUtil;
import com.ixrotro.android.tapai.utils.EncodeUtils;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.ixrotro.android.tapai.utils.TPAnimationUtils;
import com.ixrotro.android.tapai.utils.TextViewLinkSpanUtil;
import com.ixrotro.android.tapai.utils.ToastUtil;
import com.ixrotro.android.tapai.utils.gson.GsonUtil;
import com.ixrotro.lib.ui.matise.Matisse;
import com.ixrotro.lib.ui.matise.MimeType;
import com.ixrotro.lib.ui.matise.engine.impl.GlideEngine;
import com.ixrotro.lib.ui.matise.internal.entity.CaptureStrategy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.json.JSONArray;
import org.sufficientlysecure.htmltextview.HtmlResImageGetter;
import org.sufficientlysecure.htmltextview.HtmlTVUtils;
import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * Function: page adapter of ImageTextDetailsActivity
 * <p>
 */
public class ImgtxtPostDetailAdapter extends HotCommentListAdapter {
    public final static String TAG = ImgtxtPostDetailAdapter.class.getSimpleName();

    /**
     * The activity is handed to the inherited constructor; the holders later reach it through the
     * inherited postDetailActivity field.
     */
    public ImgtxtPostDetailAdapter(ImageTextDetailsActivity activity) {
        super(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LogUtil.debug("onCreateViewHolder", "parent:" + parent + ", viewType:" + viewType);
        RecyclerView.ViewHolder holder = null;
        // The view types come from getItemViewType: 1 header, 2 image, 3 comments title, 9 footer,
        // and anything else (type 4) a comment row.
        if (viewType == 1) {
            holder = new HeaderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.include_imgtxt_details_header, parent, false));
        } else if (viewType == 2) {
            holder = new ImageListHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_text_layout, parent, false));
        } else if (viewType == 3) {
            // The title holder is also kept in the inherited middleHolder field, so other code can
            // reach the single comments-title row after it is created.
            middleHolder = new MiddleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.include_imgtxt_details_middle, parent, false));
            holder = middleHolder;
        } else if (viewType == 9) {
            holder = new FooterHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.include_list_nomore_footer, parent, false));
        } else {
            CommCommentItemView itemView = new CommCommentItemView(parent.getContext(), this);
            holder = new CommentViewHolder(itemView);
        }
        return holder;
    }

    /**
     * Set on every header bind, so getDescView returns null until the header row has been bound
     * once.
     */
    HeaderHolder headerHolder;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderHolder) {
            // The header reads everything from postsInfo rather than from a position-based item,
            // so it ignores the position.
            headerHolder = (HeaderHolder) holder;
            headerHolder.bindData();
        } else if (holder instanceof ImageListHolder) {
            // The adapter position is passed straight through, because getImgAt takes 1-based
            // positions that match the rows after the header.
            MainPostsInfo.Info.Imgs itemViewModel = getImgAt(position);
            ImageListHolder h = (ImageListHolder) holder;
            h.bindImage(itemViewModel);
        } else if (holder instanceof MiddleHolder) {
            MiddleHolder h = (MiddleHolder) holder;
            h.bind();
        } else if (holder instanceof FooterHolder) {
            FooterHolder footerHolder = (FooterHolder) holder;
            // The footer always binds the last comment, since the "no more" marker is expected to
            // be the final entry.
            footerHolder.bind(comments.get(comments.size() - 1));
        } else {
            CommentViewHolder h = (CommentViewHolder) holder;
            // Comment positions are shifted by getHeaderCount: with 3 images that is 5, so
            // position 5 maps to comments.get(0).
            h.bind(comments.get(position - getHeaderCount()), position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The image count is read again on each call, so rows move as soon as imgs changes and the
        // list is refreshed.
        int imgCount = getImgCount();
        int headerViewType = 1, imageViewType = 2, commentsTitle = 3, commentsType = 4;
        // Example with 2 images: position 0 is the header, 1 and 2 are images, 3 is the title, and
        // 4 onward are comments or the footer.
        if (position == 0) {
            return headerViewType;
        } else if (position <= imgCount) {
            return imageViewType;
        } else if (position == imgCount + 1) {
            return commentsTitle;
        } else {
            // The comment lookup uses the inherited getComment, and only the marker id
            // "ID_FOOTER_NOMORE" turns a comment row into the footer.
            if ("ID_FOOTER_NOMORE".equals(getComment(position).getComment_id())) {
                return 9;
            }
            return commentsType;
        }
    }

    @Override
    protected void setLoadingState(boolean isLoading) {
        // Loading-state changes go to the activity's loadComments, with false as the first
        // argument and the loading flag as the second.
        postDetailActivity.loadComments(false, isLoading);
    }

    @Override
    public void onViewAttached(View view) {
        // The attached view must be a CheckBox, or the cast throws; it is handed to the activity
        // with false.
        postDetailActivity.showOwnerOnly((CheckBox) view, false);
    }

    @Override
    public void onViewDetached(View view) {
        // Same CheckBox cast as onViewAttached, but routed to showAllCommentsTab.
        postDetailActivity.showAllCommentsTab((CheckBox) view, false);
    }

    @Override
    protected int getHeaderCount() {
        // The result is every row that comes before the comments: the image rows plus one header
        // and one title. For example, 0 images gives 2 and 4 images gives 6.
        int imgCount = getImgCount();
        int currentViewCount = imgCount + 1;
        int super_headerCount = 1;
        currentViewCount += super_headerCount;
        return currentViewCount;
    }

    public int getImgCount() {
        // A null list counts as zero images, so the header and title rows still show.
        return imgs == null ? 0 : imgs.size();
    }

    public MainPostsInfo.Info.Imgs getImgAt(int position) {
        // Positions are 1-based because row 0 is the header. Position 1 returns imgs.get(0), and
        // 0, negatives, values past the size or a null list all return null.
        return imgs != null && position > 0 && position <= imgs.size() ? imgs.get(position - 1) : null;
    }

    /**
     * The list is stored by reference and the adapter is not notified, so a caller must refresh it
     * for the new row count to show.
     */
    public void setImgs(List<MainPostsInfo.Info.Imgs> imgs) {
        this.imgs = imgs;
    }

    private List<MainPostsInfo.Info.Imgs> imgs;

    /**
     * Holds one post image row. A tap on the row opens the picture browser at that image, and a
     * tap on paiSameStyleLay opens the media picker for that image's material.
     */
    public class ImageListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageListHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(this);

            // The listener is set again in bindImage, so a recycled holder keeps it either way.
            paiSameStyleLay.setOnClickListener(this);
        }

        @BindView(R.id.paiSameStyleLay)
        ViewGroup paiSameStyleLay;

        @Override
        public void onClick(View v) {

            // The image must be stored before the picker starts, so that getCurrentImg can return
            // it when result code 65 comes back to the activity.
            if (v == paiSameStyleLay) {
                currentImg = img;
                // The picker opens the camera first and allows at most one item of any MIME type.
                // It uses a single-column grid, with the file provider authority passed to
                // CaptureStrategy for captures.
                Matisse.from(postDetailActivity)
                        .choose(MimeType.ofAll())
                        .countable(true)
                        .capture(true)
                        .originalEnable(true)
                        .openCameraFirst(true)
                        //配置录制设置信息
                        .captureStrategy(new CaptureStrategy(true, "com.ixrotro.android.tapai.fileProvider"))
                        .maxSelectable(1)
                        .gridExpectedSize(AutoSizeUtils.mm2px(TapaiApplication.getAppContext(), 186))
                        .spanCount(1)
                        .thumbnailScale(0.8f)
                        .imageEngine(new GlideEngine())
                        .forResult(65);
            } else if (v == itemView) {
                // The adapter position minus one turns the row into an index in imgs, because
                // position 0 is the header.
                PictureBrowserActivity.open(v, imgs, getAdapterPosition() - 1, "0", postDetailActivity);
            }
            // Click tracking runs for both branches and for any other view that reaches this
            // listener.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        MainPostsInfo.Info.Imgs img;

        private void bindImage(MainPostsInfo.Info.Imgs _img) {
            // The bound image is kept so the picker branch of onClick knows which image was
            // tapped.
            img = _img;
            ImageView imageText = itemView.findViewById(R.id.imageText);
            imageText.setScaleType(ImageView.ScaleType.CENTER_CROP);
            loadImage(_img.getImg_url(), R.drawable.zhanwei_img, imageText);
            // The "same style" button shows only when material_id is non-empty and not "0";
            // otherwise it is GONE and cannot be clicked.
            paiSameStyleLay.setVisibility(TextUtils.isEmpty(img.getMaterial_id()) || "0".equals(img.getMaterial_id()) ? View.GONE : View.VISIBLE);
            paiSameStyleLay.setOnClickListener(this);
        }

        private void loadImage(String img_url, int resId, ImageView imageText) {
            // The height cap is 1.5 times the screen width; for example, a 1080 px wide screen
            // caps the image at 1620 px.
            imageText.setMaxHeight((int) (DeviceUtil.getScreenWidth() * 1.5));

            // The same drawable serves as placeholder and error image. A custom target takes over
            // delivery, so the bitmap is set by applyBitmap and not by the loader.
            ImageLoaderClient.getInstance().loadImage(new ImageLoaderOptions.Builder(imageText, img_url)
                    .crossFade(true)
                    .error(resId)
                    .placeholder(resId)
                    .target(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            // The user sees a toast asking them to retry, while the error drawable
                            // stays in place.
                            ToastUtil.show("图片加载失败，请重试");
                        }

                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            applyBitmap(bitmap, transition);
                        }

                        public void applyBitmap(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            ViewGroup.LayoutParams lp = imageText.getLayoutParams();
                            // The available width is the screen width minus 60 mm converted to
                            // pixels. It is a float, so the ratio below is not cut off by integer
                            // division.
                            float screenWidthCfg = DeviceUtil.getScreenWidth() - AutoSizeUtils.mm2px(TapaiApplication.getAppContext(), 60);
                            int bitmapWidth = bitmap.getWidth();
                            int bitmapHeight = bitmap.getHeight();
                            // The height is scaled to keep the aspect ratio at the available
                            // width; for example, with 1000 px available, a 500×800 bitmap gets a
                            // height of 1600. The layout width is left unchanged, and the
                            // maxHeight set earlier still caps the result.
                            lp.height = (int) (bitmapHeight * (screenWidthCfg / bitmapWidth));
                            imageText.setLayoutParams(lp);
                            imageText.setImageBitmap(bitmap);
                        }
                    })
                    .build());
        }
    }

    /**
     * The single header row: author avatar and name, relative post time, expert badge, HTML
     * description and the voice player controls. Its voice state, playInfos, lives on the holder
     * and is loaded once per holder instance.
     */
    public class HeaderHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.userHeader)
        CircleImageView userHeader;
        @BindView(R.id.usersTV)
        TextView usersTV;
        @BindView(R.id.headlaytimeTV)
        TextView headlaytimeTV;
        @BindView(R.id.ivDaRen)
        ImageView ivDaRen;
        @BindView(R.id.textDescTv)
        HtmlTextView textDescTv;
        @BindView(R.id.voiceHornLay)
        View voiceHornLay;
        @BindView(R.id.voiceHornIMG)
        ImageView voiceHornIMG;
        @BindView(R.id.playProgressSB)
        SeekBar playProgressSB;
        @BindView(R.id.progressTimeTV)
        TextView progressTimeTV;
        @BindView(R.id.allVoiceTimeTV)
        TextView allVoiceTimeTV;

        /**
         * Stays null until the voice request succeeds. Until then, taps do nothing and the
         * progress listener callbacks return early.
         */
        private List<MainPostsInfo.Info.PlayInfo> playInfos;

        public HeaderHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick({R.id.userHeader, R.id.usersTV})
        public void onViewClicked(View view) {
            switch (view.getId()) {
                case R.id.userHeader:
                case R.id.usersTV:
                    // Taps before any post data has arrived are ignored.
                    if (postsInfo == null) {
                        return;
                    }
                    postDetailActivity.openUserHome(postsInfo.getUid());
                    break;
            }
        }

        private void bindData() {
            // Without post data nothing is bound, so views keep whatever the layout or an earlier
            // bind left in them.
            if (postsInfo == null) {
                return;
            }
            //播放器初始化
            setupPlayerViews();

            if (!TextUtils.isEmpty(postsInfo.getUser_icon())) {
                ImageLoaderClient.getInstance().loadImage(new ImageLoaderOptions.Builder(userHeader, postsInfo.getUser_icon())
                        .crossFade(true)
                        .placeholder(R.drawable.header_def)
                        .error(R.drawable.header_def)
                        .build());
            } else {
                ImageLoaderClient.getInstance().loadImage(new ImageLoaderOptions.Builder(userHeader, R.drawable.header_def)
                        .crossFade(true)
                        .placeholder(R.drawable.header_def)
                        .error(R.drawable.header_def)
                        .build());
            }

            // The time shows only for a positive create_time that the inherited isTimeVisible
            // accepts. It is formatted against the current time in seconds, so create_time is
            // compared in seconds.
            if (postsInfo.getCreate_time() > 0 && isTimeVisible(postsInfo.getCreate_time())) {
                headlaytimeTV.setVisibility(View.VISIBLE);
                headlaytimeTV.setText(DateTimeUtil.formatRelativeTime(postsInfo.getCreate_time(), System.currentTimeMillis() / 1000));
            } else {
                headlaytimeTV.setVisibility(View.GONE);
            }

            // A null name leaves the previous text in place, while an empty string clears it.
            if (postsInfo.getName() != null) {
                usersTV.setText(postsInfo.getName());
            }

            // The expert badge shows only when is_expert is exactly "1".
            if (!TextUtils.isEmpty(postsInfo.getIs_expert()) && "1".equals(postsInfo.getIs_expert())) {
                ivDaRen.setVisibility(View.VISIBLE);
            } else {
                ivDaRen.setVisibility(View.GONE);
            }

            MainPostsInfo.Info info = postsInfo.getInfo();

            if (info == null) {
                voiceHornLay.setVisibility(View.GONE);
            } else {
                long playTime = info.getVoice_time();
                // Values under 1000 are treated as seconds and scaled to milliseconds. For
                // example, 45 becomes 45000 and shows as "00:45", while 65000 is kept as is and
                // shows "01:05".
                playTime = playTime < 1000 ? playTime * 1000 : playTime;
                String playtime = DateTimeUtil.format(playTime, "mm:ss");
                allVoiceTimeTV.setText(playtime);

                if (!TextUtils.isEmpty(info.getContent())) {
                    // Line breaks in the plain content are turned into HTML so they survive
                    // setHtml; empty content skips setHtml, so the view keeps its previous text.
                    String descHtml = HtmlTVUtils.lineBreaksToHtml(info.getContent());
                    //html文本的显示
                    textDescTv.setHtml(descHtml, new HtmlResImageGetter(textDescTv),
                            new HtmlTextView.OnLinkTextClickedListener() {
                                @Override
                                public void updateLinkDrawState(TextPaint ds, String originSpan) {
                                }

                                @Override
                                public void onLinkTextClicked(String targetJson) {
                                    // Link spans carry JSON parameters. pcode picks the target
                                    // page and the other entries are passed along as that page's
                                    // parameters.
                                    HashMap<String, Object> spanMap = TextViewLinkSpanUtil.parseLinkParams(targetJson);
                                    String pcode = (String) spanMap.get("pcode");
                                    if (spanMap.get("webUrl") != null && !TextUtils.isEmpty((String) spanMap.get("webUrl"))) {
                                        String csWvWebUrl = (String) spanMap.get("webUrl");
                                        // A non-empty webUrl is replaced in the map by its
                                        // EncodeUtils form with UTF-8, before the map is used for
                                        // navigation.
                                        String base64Url = EncodeUtils.encode(csWvWebUrl, "UTF-8");
                                        spanMap.put("webUrl", base64Url);
                                    }
                                    JumpParams jumpParams = new JumpParams(pcode, spanMap);
                                    // The source page is recorded on the controller before the
                                    // target page starts.
                                    MainPageController.attachFromPage(jumpParams, "帖子详情");
                                    MainPageController.startPage(itemView.getContext(), pcode, spanMap);
                                }
                            }
                    );
                }

                // use_voice "0" hides the player. Any other value, including null, fetches the
                // voice info.
                if ("0".equals(info.getUse_voice())) {
                    voiceHornLay.setVisibility(View.GONE);
                } else {
                    loadVoiceInfo();
                }
            }
        }

        /**
         * Touches on the horn layout are routed through this detector, so one tap waits until a
         * double tap is ruled out before toggling playback.
         */
        final GestureDetector gestureDetector = new GestureDetector(TapaiApplication.getInstance(), new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Playback is "ours" only if this post's selected play URL is the one the shared
                // player currently holds.
                MainPostsInfo.Info.PlayInfo tapInfo = playInfos == null ? null : VideoDetailActivity.selectPlayInfo(playInfos);
                boolean isOwnVoice = tapInfo != null && !TextUtils.isEmpty(tapInfo.getPlayURL())
                        && VoicePlayerManager.getInstance().isCurrent(tapInfo.getPlayURL());
                // Another post's voice that is playing is paused first, so togglePlay then starts
                // this one instead of pausing the other.
                if (VoicePlayerManager.getInstance().isPlaying() && !isOwnVoice) {
                    VoicePlayerManager.getInstance().pause();
                }
                togglePlay();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap stops the shared player and resets this header's progress display
                // to zero.
                VoicePlayerManager.getInstance().stop();
                playProgressSB.setProgress(0);
                progressTimeTV.setText("00:00");
                return true;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return super.onDoubleTapEvent(e);
            }
        });


        private void togglePlay() {
            // Nothing happens until loadVoiceInfo has filled playInfos with at least one entry.
            if (playInfos == null || playInfos.size() <= 0) {
                return;
            }
            // Of four outcomes: no URL shows a toast; this post's URL while playing pauses; paused
            // resumes; and idle or another URL starts playback.
            MainPostsInfo.Info.PlayInfo playInfo = VideoDetailActivity.selectPlayInfo(playInfos);
            if (playInfo == null || TextUtils.isEmpty(playInfo.getPlayURL())) {
                ToastUtil.show("语音不存在");
            } else if (VoicePlayerManager.getInstance().isCurrent(playInfo.getPlayURL())) {
                if (VoicePlayerManager.getInstance().isPlaying()) {
                    VoicePlayerManager.getInstance().pause();
                } else {
                    // If this is the current URL but it is neither playing nor paused (for
                    // example, after a stop), playback restarts from the beginning.
                    if (VoicePlayerManager.getInstance().isPaused()) {
                        VoicePlayerManager.getInstance().resume();
                    } else {
                        VoicePlayerManager.getInstance().play(playInfo.getPlayURL());
                    }
                }
            } else {
                VoicePlayerManager.getInstance().play(playInfo.getPlayURL());
            }
        }

        private void loadVoiceInfo() {
            // Once playInfos is set, later binds do not repeat the request.
            if (playInfos != null) {
                return;
            }
            // The request path carries the post's vod_id, and the response is expected to be a
            // JSON array of play info entries.
            String url = HttpUtils.buildUrl("/V1/Text/voice", new String[]{postsInfo.getVod_id()});
            BaseRequestParams params = new BaseRequestParams(url, ResultType.JsonArr);
            // The adapter's TAG is set on the request.
            params.setTag(TAG);
            HttpDataProviderImpl.SINGLETON.request(params, new CommResponseHandler() {

                @Override
                public void onSuccess(int code, JSONArray rootArr, Map<String, Object> headers) {
                    super.onSuccess(code, rootArr, headers);
                    // The result is dropped if the activity is finishing.
                    if (postDetailActivity.isFinishing()) {
                        return;
                    }
                    // Storing the list does not update the seek bar max; that happens on the next
                    // setupPlayerViews or in onPrepared.
                    playInfos = GsonUtil.createGson().fromJson(rootArr.toString(), new TypeToken<List<MainPostsInfo.Info.PlayInfo>>() {
                    }.getType());
                }
            });
        }

        private void setupPlayerViews() {
            // Before the voice info arrives, playInfos is still null here, and the max is set only
            // when a selected entry has a duration.
            MainPostsInfo.Info.PlayInfo playInfo = VideoDetailActivity.selectPlayInfo(playInfos);

            if (playInfo != null && playInfo.getDuration() != null) {
                // The duration is parsed as whole seconds and stored in milliseconds; for example,
                // "30" gives a max of 30000. A non-numeric value throws NumberFormatException.
                playProgressSB.setMax(Integer.valueOf(playInfo.getDuration()) * 1000);
            }
            playProgressSB.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    LogUtil.debug(TAG, "onProgressChanged->progress=" + progress);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    LogUtil.debug(TAG, "onStartTrackingTouch->progress=" + seekBar.getProgress());
                    // Dragging pauses the shared player, so the position does not move under the
                    // user's finger.
                    VoicePlayerManager.getInstance().pause();
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    LogUtil.debug(TAG, "onStopTrackingTouch->progress=" + seekBar.getProgress());
                    try {
                        MainPostsInfo.Info.PlayInfo playInfo = VideoDetailActivity.selectPlayInfo(playInfos);
                        if (playInfo != null && playInfo.getPlayURL() != null) {
                            // The shared player seeks to the dropped progress for this post's URL,
                            // in the same unit as the seek bar max.
                            VoicePlayerManager.getInstance().seekTo(seekBar.getProgress(), playInfo.getPlayURL());

                            // If the horn already holds a frame animation, it is resumed when
                            // stopped. Otherwise, the animation on the previously playing voice
                            // view is stopped and the gray voice animation is started on this
                            // horn.
                            if (voiceHornIMG.getDrawable() instanceof AnimationDrawable) {
                                AnimationDrawable gifDrawable = (AnimationDrawable) voiceHornIMG.getDrawable();
                                if (!gifDrawable.isRunning()) {
                                    TPAnimationUtils.stopAnimation(curPlayVoiceView);
                                    gifDrawable.run();
                                }
                            } else {
                                TPAnimationUtils.stopAnimation(curPlayVoiceView);
                                TPAnimationUtils.startAnimation(voiceHornIMG, R.drawable.anim_voice_gray);
                            }
                        } else {
                            // With no playable URL, the thumb snaps back to zero.
                            seekBar.setProgress(0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
                }
            });

            // The listener is added on every bind, and the shown code never removes it.
            VoicePlayerManager.getInstance().addOnPlayStatusListener(playStatusListener);

            // The layout is made clickable and all its touches go to gestureDetector, which
            // decides between toggling on one tap and stopping on a double tap.
            voiceHornLay.setClickable(true);
            voiceHornLay.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return gestureDetector.onTouchEvent(event);
                }
            });
        }

        /**
         * Callbacks from the shared player arrive for any URL it plays. Each one that changes the
         * progress display first checks that the current URL is this post's, so another post's
         * playback does not move this header's controls.
         */
        VoicePlayerManager.OnPlayStatusListenerSimpleImpl playStatusListener = new VoicePlayerManager.OnPlayStatusListenerSimpleImpl() {

            @Override
            public void onPrepared(MediaPlayer mediaPlayer, String url) {
                if (postDetailActivity.isFinishing()) {
                    return;
                }
                if (playInfos == null) {
                    return;
                }
                try {
                    MainPostsInfo.Info.PlayInfo playInfo = VideoDetailActivity.selectPlayInfo(playInfos);
                    // When a different URL has been prepared, this header's animation and progress
                    // are reset, and its max is not touched.
                    if (playInfo != null && !VoicePlayerManager.getInstance().isCurrent(playInfo.getPlayURL())) {
                        TPAnimationUtils.stopAnimation(voiceHornIMG);
                        if (playProgressSB != null) {
                            playProgressSB.setProgress(0);
                        }
                        if (progressTimeTV != null) {
                            progressTimeTV.setText("00:00");
                        }
                        return;
                    }

                    // The max switches to the player's real duration in milliseconds, replacing
                    // any value set from the play info's duration.
                    int duration = mediaPlayer.getDuration();
                    playProgressSB.setMax(duration);
                    allVoiceTimeTV.setText(DateTimeUtil.format(duration, "mm:ss"));

                    // The animation moves from the previously playing voice view to this horn.
                    TPAnimationUtils.stopAnimation(curPlayVoiceView);
                    TPAnimationUtils.startAnimation(voiceHornIMG, R.drawable.anim_voice_gray);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPlaying(MediaPlayer mediaPlayer, String url, int percent) {
                if (postDetailActivity.isFinishing()) {
                    return;
                }
                try {
                    LogUtil.debug(TAG, "onPlaying->progress=" + percent);
                    if (playInfos == null) {
                        return;
                    }
                    MainPostsInfo.Info.PlayInfo playInfo = VideoDetailActivity.selectPlayInfo(playInfos);
                    String currentPlayUrl = VoicePlayerManager.getInstance().getCurrentUrl();
                    // getCurrentUrl is dereferenced directly; a null from it, or a null selected
                    // play info, ends up in the catch block.
                    if (!currentPlayUrl.equals(playInfo.getPlayURL())) {
                        return;
                    }
                    if (playProgressSB != null) {
                        // The same value is used as seek bar progress and as an mm:ss time, so it
                        // is in the same milliseconds unit as the max set in onPrepared.
                        playProgressSB.setProgress(percent);
                    }
                    if (progressTimeTV != null) {
                        progressTimeTV.setText(DateTimeUtil.format(percent, "mm:ss"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCompletion(MediaPlayer mediaPlayer, String url) {
                if (postDetailActivity.isFinishing()) {
                    return;
                }
                super.onCompletion(mediaPlayer, url);
                // On completion, the horn stops and the progress returns to "00:00", ready for the
                // next play.
                TPAnimationUtils.stopAnimation(voiceHornIMG);
                if (playProgressSB != null) {
                    playProgressSB.setProgress(0);
                }
                if (progressTimeTV != null) {
                    progressTimeTV.setText("00:00");
                }
            }

            @Override
            public void onStop(MediaPlayer mediaPlayer, String url) {
                // A stop halts only the animation; the progress reset after a stop is done by the
                // double-tap handler.
                super.onStop(mediaPlayer, url);
                TPAnimationUtils.stopAnimation(voiceHornIMG);
            }

            @Override
            public void onResume(MediaPlayer mediaPlayer, String url) {
                // Resume restarts the gray voice animation without checking which URL was resumed.
                if (voiceHornIMG != null) {
                    TPAnimationUtils.startAnimation(voiceHornIMG, R.drawable.anim_voice_gray);
                }
            }

            @Override
            public void onPause(MediaPlayer mediaPlayer, String url) {
                TPAnimationUtils.stopAnimation(voiceHornIMG);
            }

            @Override
            public void onError(MediaPlayer mediaPlayer, int what, String errMsg, String url) {
                // On a player error, only the animation stops; the progress values are left as
                // they were.
                TPAnimationUtils.stopAnimation(voiceHornIMG);
            }
        };

    }

    public View getDescView() {
        // Returns the description view of the most recently bound header, or null if no header has
        // been bound yet.
        return headerHolder != null ? headerHolder.textDescTv : null;
    }

    public MainPostsInfo.Info.Imgs getCurrentImg() {
        // Returns the image whose "same style" button was last tapped, or null if none has been
        // tapped on this adapter.
        return currentImg;
    }

    MainPostsInfo.Info.Imgs currentImg;
    /**
     * Returns the fixed value "2" to the base class as this page's ad place type.
     */
    @Override
    protected String getAdPlaceType() {
        return "2";
    }
}
