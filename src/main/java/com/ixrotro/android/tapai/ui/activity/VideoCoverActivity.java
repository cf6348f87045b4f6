/*
 * Lets the user pick a cover frame for a video project, overlay text on it, and return the result
 * to the caller. initViews reads the filter type, mood text, orientation and project path from the
 * intent. It then chooses a read-only mood-text mode or a free-text editor, and points an Aliyun
 * thumbnail fetcher at the project JSON or the video file. The cover is either one fetched frame
 * (filter type "1") or picked from a thumbnail grid. The done button snapshots the cover with its
 * text overlay to a cache JPEG, in text mode only. It then returns that path, the colour choice in
 * coverType and the static moodText, which can also be set by a VideoCoverEvent from EventBus.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.aliyun.svideo.sdk.external.thumbnail.AliyunIThumbnailFetcher;
import com.aliyun.svideo.sdk.external.thumbnail.AliyunThumbnailFetcherFactory;
import com.ixrotro.android.tapai.AppConstant;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.response.VideoCoverItem;
import com.ixrotro.android.tapai.modules.eventbus.VideoCoverEvent;
import com.ixrotro.android.tapai.modules.video.LocalPortliosVideoManager;
import com.ixrotro.android.tapai.modules.video.record.VideoRecordManager;
import com.ixrotro.android.tapai.ui.adapter.VideoCoverAdapter;
import com.ixrotro.android.tapai.ui.base.BaseActivity;
import com.ixrotro.android.tapai.ui.custom.video.editor.ThumbnailAdapter;
import com.ixrotro.android.tapai.ui.custom.widget.DragLinearLayout;
import com.ixrotro.android.tapai.utils.BitmapUtils;
import com.ixrotro.android.tapai.utils.EncryptUtil;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.ixrotro.android.tapai.utils.SoftKeyboardUtils;
import com.ixrotro.android.tapai.utils.ToastUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoCoverActivity extends BaseActivity {
    @BindView(R.id.show_img)
    ImageView showImage;
    @BindView(R.id.add_text)
    EditText mAddText;
    @BindView(R.id.mood_add_text)
    TextView mMoodAddText;
    @BindView(R.id.moodShowLay)
    LinearLayout moodShowLay;
    @BindView(R.id.mood_recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.addTextLay)
    DragLinearLayout mAddTextLay;
    @BindView(R.id.cover_Lay)
    LinearLayout mCoverLay;
    @BindView(R.id.add_text_image)
    ImageView mAddTextImage;
    @BindView(R.id.moodTextLay)
    LinearLayout moodTextLay;
    @BindView(R.id.text_coleee)
    Button TextcoleeeBg;
    @BindView(R.id.text_col666)
    Button Textcol666Bg;
    @BindView(R.id.text_colred)
    Button TextcolredBg;
    @BindView(R.id.coverthumbnail)
    GridView mCoverthumbnail;
    @BindView(R.id.coverShowLay)
    FrameLayout mcoverShowLay;
    private AliyunIThumbnailFetcher thumbnailFetcher;
    VideoCoverAdapter moodAdapter;
    /**
     * Orientation flag kept as a string; only "1" counts as landscape. initViews overwrites it
     * with the intent extra, and a null extra simply fails every "1".equals check.
     */
    private String isLandscape = "0";//当前是否是横屏,0：否；1：是

    private Bitmap textBitmap = null;
    private Bitmap snapshotBitmap = null;
    private Bitmap coverBitmap = null;
    private boolean coverPicked = false;
    /**
     * Colour choice returned to the caller: "0" for the 666666 button, "1" for the ff5d7c button
     * and "2" for the EDECED button. showTextEditor clicks the 666666 button, so text mode starts
     * at "0".
     */
    private String coverType = "0";
    private String outputImagePath;
    private String projectJsonPath;
    /**
     * Static, so it is shared by every instance and outlives this screen. showTextEditor pre-fills
     * the editor from it, showMoodMode clears it, VideoCoverEvent sets it, and the result intent
     * sends its value back.
     */
    public static String moodText;
    /**
     * Mood text passed in by the caller; a non-empty value selects mood mode through hasMoodText.
     */
    private String moodTextExtra;
    /**
     * A filterType of "1" selects the single-frame cover; any other value, including null, selects
     * the thumbnail grid.
     */
    private String filterType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cover_layout;
    }

    @Override
    protected void initViews() {
        pageName = "封面编辑";

        // Registration is guarded because EventBus throws when a subscriber that is already
        // registered registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        filterType = getIntent().getStringExtra("BUNDLE_KEY_VEDIO_FILTERTYPE");
        moodTextExtra = getIntent().getStringExtra("BUNDLE_KEY_VEDIO_MOODTEXT");
        isLandscape = getIntent().getStringExtra("KEY_PROJECT_IS_LAND");
        projectJsonPath = getIntent().getStringExtra("project_json_path");

        if (hasMoodText()) {
            showMoodMode();
        } else {
            showTextEditor();
        }
        nextText.setText("完成");

        mCoverthumbnail.setVisibility(View.VISIBLE);
        thumbnailFetcher = AliyunThumbnailFetcherFactory.createThumbnailFetcher();
        // isJsonPath decides whether the path is a project configuration JSON or a plain video
        // source for the fetcher.
        if (VideoPublishActivity.isJsonPath(projectJsonPath)) {
            thumbnailFetcher.fromConfigJson(projectJsonPath);
        } else {
            thumbnailFetcher.addVideoSource(projectJsonPath);
        }
        //设置封面高
        adjustCoverHeight();
        //加载封面
        loadCover();
    }

    private void showTextEditor() {
        // The done button starts visible only when text from an earlier edit is stored in
        // moodText; after that, the text watcher shows or hides it as the user types.
        nextText.setVisibility(moodText != null ? View.VISIBLE : View.GONE);

        // Focus is turned off here; the add_text click case is what requests focus and opens the
        // keyboard.
        mAddText.setFocusable(false);
        mAddText.setFocusableInTouchMode(false);
        mAddText.addTextChangedListener(addTextWatcher);

        mAddTextLay.setVisibility(View.VISIBLE);
        moodTextLay.setVisibility(View.GONE);
        if (moodText != null && !moodText.isEmpty()) {
            mAddText.setText(moodText);
        }
        // Simulates a tap on the 666666 button so the editor gets its default background and
        // coverType starts at "0".
        Textcol666Bg.performClick();
        moodShowLay.setVisibility(View.GONE);
    }

    private void showMoodMode() {
        nextText.setVisibility(View.VISIBLE);
        mAddTextLay.setVisibility(View.GONE);
        // Clears text stored from an earlier edit, so the result carries only text set here
        // through a VideoCoverEvent.
        if (moodText != null && !moodText.isEmpty()) {
            moodText = "";
        }
        moodShowLay.setVisibility(View.VISIBLE);
        moodTextLay.setVisibility(View.VISIBLE);
        setupMoodList();
    }

    private void setupMoodList() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        // Each line of the caller's mood text becomes one unselected row.
        moodAdapter = new VideoCoverAdapter(this, buildMoodItems(moodTextExtra));
        mRecyclerView.setAdapter(moodAdapter);
    }

    private void loadCover() {
        if (isFilterTypeOne()) {
            loadCoverFromFetcher();
        } else {
            loadThumbnailGrid();
        }
    }

    /**
     * 调整心情文字宽度
     */
    private void adjustMoodTextWidth() {
        moodTextLay.setVisibility(View.VISIBLE);
        // Posted so it runs after layout, when a measured width exists. That width is then pinned
        // as the box's layout width.
        moodTextLay.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params = moodTextLay.getLayoutParams();
                params.width = moodTextLay.getMeasuredWidth();
                moodTextLay.setLayoutParams(params);
            }
        });
    }

    /**
     * 加载封面
     */
    private void loadCoverFromFetcher() {
        // The fetch size is the recording manager's landscape or portrait video size; only "1"
        // picks landscape.
        int[] previewSize = "1".equals(isLandscape) ? VideoRecordManager.getLandscapeVideoSize() : VideoRecordManager.getPortraitVideoSize();
        thumbnailFetcher.setParameters(previewSize[0], previewSize[1], AliyunIThumbnailFetcher.CropMode.Mediate, VideoDisplayMode.FILL, 1);
        // One frame is requested at time 800. A null bitmap or an error leaves the preview as it
        // was.
        thumbnailFetcher.requestThumbnailImage(new long[]{800}, new AliyunIThumbnailFetcher.OnThumbnailCompletion() {
            @Override
            public void onThumbnailReady(Bitmap bitmap, long time) {
                if (bitmap != null) {
                    showImage.setImageBitmap(bitmap);
                    coverBitmap = bitmap;
                    if (hasMoodText()) {
                        adjustMoodTextWidth();
                    }
                }
            }

            @Override
            public void onError(int errorCode) {

            }
        });
    }

    /**
     * 加载封面缩略图
     */
    private void loadThumbnailGrid() {
        // The grid adapter uses the same fetcher. Each bitmap it reports through BitmapListener
        // replaces the shown cover until the user taps a cell.
        final ThumbnailAdapter thumbnailAdapter = new ThumbnailAdapter(7, "1".equals(isLandscape), true, thumbnailFetcher, null);
        mCoverthumbnail.setAdapter(thumbnailAdapter);
        thumbnailAdapter.setBitmapListener(new ThumbnailAdapter.BitmapListener() {
            @Override
            public void onBitmapReady(Bitmap bitmap) {
                // Once the activity is finishing, results that arrive late are ignored.
                if (isFinishing() || coverPicked)
                    return;
                showImage.setImageBitmap(bitmap);
                coverBitmap = bitmap;
                if (hasMoodText()) {
                    adjustMoodTextWidth();
                }
            }
        });

        mCoverthumbnail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                ImageView selectImg = view.findViewById(R.id.iv_thumbnail);
                //点击选中缩略图作为封面
                if (null != selectImg) {
                    // The tapped cell's drawable is treated as a BitmapDrawable. Any exception
                    // from the cast or the lookup is logged and the cover stays unchanged.
                    try {
                        if (null != selectImg.getDrawable()) {
                            Bitmap currentThumbnailBitmap = ((BitmapDrawable) selectImg.getDrawable()).getBitmap();
                            if (currentThumbnailBitmap != null) {
                                showImage.setImageBitmap(currentThumbnailBitmap);
                                coverBitmap = currentThumbnailBitmap;
                                coverPicked = true;
                                // Marks the tapped cell as selected and redraws the grid to show
                                // it.
                                thumbnailAdapter.setSelectedPosition(position);
                                thumbnailAdapter.notifyDataSetChanged();
                            }
                        }
                    } catch (Exception e) {
                        LogUtil.debug("Exception", "===Exception===" + e.getMessage());
                    }
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    private boolean isFilterTypeOne(){
        return filterType != null && "1".equals(filterType);
    }

    private boolean hasMoodText(){
        return (moodTextExtra!=null && !moodTextExtra.isEmpty());
    }

    /**
     * 默认屏幕的2/3
     */
    private void adjustCoverHeight() {
        // The cover area gets two thirds of the screen height; a 1920-pixel-tall screen gives
        // 1280. In landscape the image fills the width at its natural height; in portrait it fills
        // the height.
        int height = getResources().getDisplayMetrics().heightPixels * 2 / 3;
        LinearLayout.LayoutParams coverParams = (LinearLayout.LayoutParams) mcoverShowLay.getLayoutParams();
        coverParams.height = height;
        mcoverShowLay.setLayoutParams(coverParams);
        FrameLayout.LayoutParams imgParams = (FrameLayout.LayoutParams) showImage.getLayoutParams();
        if ("1".equals(isLandscape)) {
            imgParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
            imgParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        } else {
            imgParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        }
        showImage.setLayoutParams(imgParams);
    }

    @OnClick({R.id.text_coleee, R.id.text_col666, R.id.text_colred, R.id.add_text, R.id.show_img, R.id.nextTv, R.id.add_text_image})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Each colour button sets the overlay background, at alpha 90 of 255, on the mood
            // label in mood mode or on the editor otherwise. It also records coverType, and in
            // text mode opens the keyboard.
            case R.id.text_coleee:
                if (hasMoodText()) {
                    moodTextLay.setVisibility(View.VISIBLE);
                    mMoodAddText.setBackgroundColor(getResources().getColor(R.color.colEDECED));
                    mMoodAddText.getBackground().setAlpha(90);
                } else {
                    mAddTextLay.setVisibility(View.VISIBLE);
                    mAddText.setBackgroundColor(getResources().getColor(R.color.colEDECED));
                    mAddText.getBackground().setAlpha(90);
                    SoftKeyboardUtils.showSoftInput(mAddText);
                }
                coverType = "2";
                break;
            case R.id.text_col666:
                if (hasMoodText()) {
                    moodTextLay.setVisibility(View.VISIBLE);
                    mMoodAddText.setBackgroundColor(getResources().getColor(R.color.col666666));
                    mMoodAddText.getBackground().setAlpha(90);
                } else {
                    mAddTextLay.setVisibility(View.VISIBLE);
                    mAddText.setBackgroundColor(getResources().getColor(R.color.col666666));
                    mAddText.getBackground().setAlpha(90);
                    SoftKeyboardUtils.showSoftInput(mAddText);
                }
                coverType = "0";
                break;
            case R.id.text_colred:
                if (hasMoodText()) {
                    moodTextLay.setVisibility(View.VISIBLE);
                    mMoodAddText.setBackgroundColor(getResources().getColor(R.color.colff5d7c));
                    mMoodAddText.getBackground().setAlpha(90);
                } else {
                    mAddTextLay.setVisibility(View.VISIBLE);
                    mAddText.setBackgroundColor(getResources().getColor(R.color.colff5d7c));
                    mAddText.getBackground().setAlpha(90);
                    SoftKeyboardUtils.showSoftInput(mAddText);
                }
                coverType = "1";
                break;
            case R.id.add_text:
                if (mAddText.getVisibility() == View.VISIBLE) {
                    mAddText.requestFocus();
                    SoftKeyboardUtils.showSoftInput(mAddText);
                }
                break;
            case R.id.show_img:
                // Tapping the cover while the editor is visible ends editing.
                if (mAddText.getVisibility() == View.VISIBLE) {
                    finishTextEditing();
                }
                break;
            case R.id.nextTv:
                finishTextEditing();

                if (hasMoodText()) {
                    // In mood mode no image is written: the caller gets a null path and the text
                    // held in the static moodText.
                    outputImagePath = null;
                } else {
                    //暂停输入
                    mAddText.setEnabled(false);
                    moodText = mAddText.getText().toString();
                    // 截取封面并保存
                    outputImagePath = buildCoverPath();
                    // The snapshot is of showImage's parent, so it includes the text overlay laid
                    // over the cover. If the capture returns null, no file is written but the path
                    // is still returned.
                    snapshotBitmap = BitmapUtils.fromView((View) showImage.getParent());
                    if(snapshotBitmap!=null) {
                        BitmapUtils.saveBitmap(snapshotBitmap, outputImagePath, 100, null);
                    }
                }
                ToastUtil.show("修改封面成功");
                // This local copy of the static moodText is what goes into the result intent.
                String moodText = VideoCoverActivity.moodText;
                Intent intent = new Intent();
                intent.putExtra("KEY_PROJECT_IMAGE_PATH", outputImagePath);
                intent.putExtra("KEY_PROJECT_IMAGE_TYPE", coverType);
                intent.putExtra("KEY_PROJECT_MOOD_TEXT", moodText);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.add_text_image:
                // The close icon only hides the text box; the editor's text is still read when
                // done is pressed.
                mAddTextLay.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Watches the editor. It hides done when the text is empty, shows done and the close icon when
     * it is not, and cuts input that goes past 200 characters.
     */
    TextWatcher addTextWatcher = new TextWatcher() {
        private int selectionStart;
        private int selectionEnd;

        private CharSequence text;

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
            this.text = text;
            //当字符小于1的时候，隐藏按钮
            if (this.text.length() < 1) {
                nextText.setVisibility(View.GONE);
            }

        }


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            selectionStart = mAddText.getSelectionStart();
            selectionEnd = mAddText.getSelectionEnd();

            //大于等于1的时候，显示确定的按钮
            if (this.text.length() >= 1) {
                nextText.setVisibility(View.VISIBLE);
                mAddTextImage.setVisibility(View.VISIBLE);
            }

            // On overflow, the text from just before the cursor to the selection end is deleted.
            // The following setText triggers this watcher again with the shorter text. For
            // example, typing a 201st character at the end gives selectionStart = selectionEnd =
            // 201, and delete(200, 201) leaves 200 characters.
            if (text.length() > 200) {
                ToastUtil.show("你输入的字数已经超过了200限制！");
                s.delete(selectionStart - 1, selectionEnd);
                mAddText.setText(s.toString());
            }
        }
    };

    // 心情文字
    private List<VideoCoverItem> buildMoodItems(String text) {
        // Splits on newlines, one row per line; text without a newline becomes a single row. It is
        // only reached when hasMoodText holds, so text is non-null.
        List<VideoCoverItem> items = new ArrayList<>();
        if (text.contains("\n")){
            String [] lineStr = text.split("\n");
            for (int j = 0;j < lineStr.length;j++){
                items.add(new VideoCoverItem(lineStr[j],false));
            }
        }else {
            items.add(new VideoCoverItem(text,false));
        }
        return items;
    }

    private void finishTextEditing() {
        // Pins the editor's layout width to its current width, hides the close icon if shown, and
        // closes the keyboard.
        mAddText.getLayoutParams().width = mAddText.getWidth();
        if (mAddTextImage.getVisibility() == View.VISIBLE) {
            mAddTextImage.setVisibility(View.INVISIBLE);
        }
        SoftKeyboardUtils.hideSoftInput(mAddText);
    }

    private String buildCoverPath(){
        // The file lives under AppConstant.CACHE_PATH, and its name is built from the project path
        // passed through EncryptUtil.
        return AppConstant.cacheDir + "/pubVideoCover_" +
                EncryptUtil.md5(getIntent().getStringExtra("project_json_path")) +".jpg";
    }

    /**
     * Runs on the main thread because it updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VideoCoverEvent event) {
        showMoodText(event.getMoodText());
    }

    private void showMoodText(String text) {
        // The received text is stored with its time tags; only the label's copy has them removed.
        moodText = text;
        moodTextLay.setVisibility(View.VISIBLE);
        mAddTextLay.setVisibility(View.GONE);
        mMoodAddText.setText(LocalPortliosVideoManager.removeTimeTags(moodText));
        mAddTextImage.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Releases the thumbnail fetcher, recycles any bitmaps held here, and unregisters from
        // EventBus.
        super.onDestroy();
        if (thumbnailFetcher != null) {
            thumbnailFetcher.release();
        }
        if (textBitmap != null) {
            textBitmap.recycle();
        }

        if (snapshotBitmap != null) {
            snapshotBitmap.recycle();
        }

        if(coverBitmap!=null){
            coverBitmap.recycle();
        }

        EventBus.getDefault().unregister(this);
    }

    @Override
    protected String getTitleText() {
        return "编辑封面";
    }
}
