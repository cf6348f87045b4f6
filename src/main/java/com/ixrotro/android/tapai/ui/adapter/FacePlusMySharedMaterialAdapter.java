/*
 * Lists shared-material records and uses each record's numeric status to choose both the row
 * layout and what gets bound. Statuses 1 and 5 get a full row with copy, poster and WeChat share
 * buttons, status 2 gets a row showing only the gold amount, status 3 gets the default layout, and
 * any other status gets the refuse layout. getItemViewType passes the status to
 * createItemViewHolder, so bindItemView can cast the holder by the same status. The WeChat button
 * downloads the share image and the user icon, composes a poster in generatePoster, stores its
 * path in posterPath and shares it along with the clipboard text.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.friends.Wechat;

import com.aliyun.common.utils.MD5Util;
import com.flyco.roundview.RoundTextView;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.model.FileDownloadModel;
import com.ixrotro.android.tapai.AppConstant;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.TapaiApplication;
import com.ixrotro.android.tapai.data.http.model.response.FacePlusResSharebean;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.modules.download.CommFileDownloadManager;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderClient;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderOptions;
import com.ixrotro.android.tapai.thirdpart.onekeyshare.wrapper.ShareContent;
import com.ixrotro.android.tapai.thirdpart.onekeyshare.wrapper.ShareHelper;
import com.ixrotro.android.tapai.thirdpart.sensors.SensorsUtil;
import com.ixrotro.android.tapai.ui.activity.FacePlusProductionSharingPosterActivity;
import com.ixrotro.android.tapai.ui.custom.widget.ShapeImageView;
import com.ixrotro.android.tapai.ui.dialoglayout.flycodialog.ShareDialog;
import com.ixrotro.android.tapai.utils.BitmapUtilFaceTest;
import com.ixrotro.android.tapai.utils.BitmapUtils;
import com.ixrotro.android.tapai.utils.ClipboardUtil;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.ixrotro.android.tapai.utils.ToastUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FacePlusMySharedMaterialAdapter extends BaseRecycleAdapter {

    /**
     * Receives style-id taps from the title and the cover. It is called without a null check, so
     * setClickToH5Listener must run before those rows can be tapped.
     */
    private ClickToH5Listener clickListener;
    List<String> downloadedPaths= new ArrayList<>();
    /**
     * Path of the most recently generated poster, shared by every row. Only generatePoster sets
     * it, and the download callback reads it right after that call.
     */
    String posterPath;

    /**
     * Delegates to createItemViewHolder so the status-based layout choice lives in one place.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public FacePlusMySharedMaterialAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // viewType is the item's status (see getItemViewType). For example, status 5 passes the
        // checks for 3 and 2 and inflates the assemble_ing layout as an AssemblingViewHolder, the
        // same as status 1.
        if(viewType==3)
        {
            View v = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
            return new BaseViewHolder(v);
        }
        if(viewType==2)
        {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_faceplus_examine_adopt_notassemble, parent, false);
            return new NotSViewHolder(v);
        }
        if(viewType==1)
        {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_faceplus_examine_assemble_ing, parent, false);
            return new AssemblingViewHolder(v);
        }
        if(viewType==5)
        {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_faceplus_examine_assemble_ing, parent, false);
            return new AssemblingViewHolder(v);
        }
        // Any status other than 1, 2, 3 or 5, including 0 or a negative value, falls through to
        // the refuse layout.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_faceplus_examine_refuse, parent, false);
        return new BaseViewHolder(v);
    }

    @Override
    public int getItemViewType(int position) {
        // Every item is cast to FacePlusResSharebean, so the item list must hold only that type.
        FacePlusResSharebean resShare= (FacePlusResSharebean) getItems().get(position);
        return  resShare.getStatus();
    }

    @Override
    protected void bindItemView(BaseViewHolder viewHolder, final int position) {
        // 数据转成类型
        final FacePlusResSharebean resShare= (FacePlusResSharebean) items.get(position);
        // Looked up without a cast to a specific holder, so the cover is loaded at the end for
        // every status whose layout contains this id.
        ShapeImageView coverImage= (ShapeImageView) viewHolder.findViewById(R.id.iv_CoverIMG);

        //待组装
        if(resShare.getStatus()==5||resShare.getStatus()==1)
        {
            // This cast holds because createItemViewHolder built status 1 and 5 rows as
            // AssemblingViewHolder.
            final AssemblingViewHolder assemblingHolder= (AssemblingViewHolder) viewHolder;
            assemblingHolder.tv_style_title.setText(resShare.getProject_name());
            assemblingHolder.tv_gold_rmb.setText(String.valueOf(resShare.getGold()));
            assemblingHolder.tv_people_num.setText(String.valueOf(resShare.getUse_count()));
            assemblingHolder.tv_style_context.setText(resShare.getShare_title());


            // Listeners are set again on each bind and capture this bind's resShare, so a recycled
            // row acts on the record it currently shows.
            assemblingHolder.rtv_copy_sharing.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    ClipboardUtil.copyToClipboard(TapaiApplication.getAppContext(),resShare.getShare_title());
                    ToastUtil.show("复制成功打开微信分享吧",500,Gravity.BOTTOM);
                    // With 0.5 and 1.8 over 2000 ms, the WeChat icon shrinks toward half size,
                    // grows to 1.8 times, then returns to 1.
                    playPulseAnimation(assemblingHolder.open_wx_image, 0.5F, 1.8F, 10.0F, 2000L);
                    SensorsUtil.trackTemplateClick("我的共享素材","复制文案分享", String.valueOf(resShare.getStyle_id()));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });


            assemblingHolder.btn_down_poster.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Opens the poster screen from the application context, passing the style id
                    // as a string and the project name.
                    FacePlusProductionSharingPosterActivity.start(TapaiApplication.getAppContext(), String.valueOf(resShare.getStyle_id()), resShare.getProject_name());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            assemblingHolder.tv_style_title.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    clickListener.onStyleClick(resShare.getStyle_id());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            assemblingHolder.iv_CoverIMG.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    clickListener.onStyleClick(resShare.getStyle_id());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            assemblingHolder.open_wx_sharing.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {

                    // generatePoster needs the record user's name, so without a user the click is
                    // only tracked and ends here.
                    if(resShare.getUser()==null) {
                        LogUtil.error("垃圾","用户信息为空");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }else {
                        LogUtil.error("垃圾",resShare.getShare_img()+"\n"+resShare.getStatus());
                    }

                    String requestUrl = resShare.getShare_img();
                    // Prefixing the file names with the adapter position keeps each row's two
                    // downloads apart. For position 3 the files are wxSharingDir + "3_123.jpg" for
                    // the share image and wxSharingDir + "3_456.jpg" for the icon.
                    final String session = position + "_";
                    final String description = AppConstant.wxSharingDir+ session + "123.jpg";
                    final String localFileName1 = AppConstant.wxSharingDir+ session + "456.jpg";

                    FileDownloadModel image = CommFileDownloadManager.getInstance().createModel(requestUrl, description, false);
                    // The second download is the signed-in user's icon from UserDataManager, not
                    // an icon taken from the record.
                    FileDownloadModel icon = CommFileDownloadManager.getInstance().createModel(UserDataManager.getUserInfo2().getUser_icon(), localFileName1, false);

                    List<FileDownloadModel> files2 = new ArrayList<>();
                    files2.add(image);
                    files2.add(icon);

                    // 每次分享重新统计本次下载完成的文件
                    final List<String> sessionPaths = new ArrayList<>();

                    // The downloads start asynchronously, and all poster and share work happens
                    // later in the completed callback below.
                    CommFileDownloadManager.getInstance().startModels(false, files2, new FileDownloadListener() {
                        @Override
                        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        }

                        @Override
                        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        }

                        @Override
                        protected void completed(BaseDownloadTask task) {

                            // completed runs once per finished task, in whichever order the image
                            // and the icon finish.
                            sessionPaths.add(task.getPath());
                            LogUtil.error("-------------",task.getPath());

                            // The first completion only logs; the second builds and shares the
                            // poster. If either task fails, error fires instead, the count never
                            // reaches 2, and nothing is shared.
                            if(sessionPaths.size()>=2&&resShare.getUser()!=null) {
                                // Decoding, drawing and saving all happen inside this callback,
                                // and posterPath is set before the check that follows.
                                generatePoster(description ,localFileName1, resShare,position);
                                if(posterPath!=null){
                                    ShareContent shareContent = new ShareContent();
                                    shareContent.shareType = 2;
                                    shareContent.imageData = posterPath;
                                    // The share text is whatever the clipboard holds at this
                                    // moment. It is the share title only if the copy button was
                                    // used first.
                                    shareContent.text = ClipboardUtil.getClipboardText(TapaiApplication.getAppContext());
                                    // The share analytics event is sent only from onComplete.
                                    ShareHelper.shareToPlatform(Wechat.NAME, shareContent, new ShareDialog.SimpleOnShareListener() {
                                        @Override
                                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                                            super.onComplete(platform, i, hashMap);
                                            SensorsUtil.trackShareTemplate("我的共享素材",Wechat.NAME, String.valueOf(resShare.getStyle_id()));
                                        }
                                    });
                                }
                    } else {
                                LogUtil.error("-------------","长度是1");
                                }
                        }

                        @Override
                        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        }

                        // Runs once for each failing task, so if both downloads fail the toast
                        // appears twice.
                        @Override
                        protected void error(BaseDownloadTask task, Throwable e) {
                            // 下载失败时提示用户
                            ToastUtil.show("分享失败，请重试",500,Gravity.BOTTOM);
                        }

                        @Override
                        protected void warn(BaseDownloadTask task) {

                        }
                    });
                    // Tracks the click right after the downloads start, before any sharing has
                    // happened.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        //采纳未组装
        else if(resShare.getStatus()==2){
            // Status 2 rows set only the gold amount; the cover is loaded below, as for every
            // other row.
            NotSViewHolder notSViewHolder= (NotSViewHolder) viewHolder;
            notSViewHolder.tv_gold_rmb.setText(String.valueOf(resShare.getGold()));
        }

        // Runs for every status; zanwei_210 is shown while loading and when the load fails.
        ImageLoaderClient.getInstance().loadImage(new ImageLoaderOptions.Builder(coverImage, resShare.getCover_url())
                .crossFade(true)
                .error(R.drawable.zanwei_210)
                .placeholder(R.drawable.zanwei_210)
                .build());

    }

    /**
     * Decodes the share image with bounds 750x1244 and the avatar with bounds 108x108, then scales
     * the avatar. It draws both, together with the record user's name, into one bitmap and saves
     * it as a JPEG in wxSharingDir. sharebean.getUser() must be non-null, which the caller checks.
     */
    private void generatePoster(String imagePath,String avatarPath ,FacePlusResSharebean sharebean, int position){

        Bitmap decodeVideoBackGround= BitmapUtils.decodeFile(imagePath,750,1244);
        Bitmap decodeUserAvatar= BitmapUtils.decodeFile(avatarPath,108,108);
        Bitmap decodeUserAvatarAfterScale= BitmapUtilFaceTest.scaleBitmap(decodeUserAvatar);
        Bitmap combineBitmap = BitmapUtilFaceTest.createPoster(TapaiApplication.getAppContext(), decodeVideoBackGround, decodeUserAvatarAfterScale, sharebean.getUser().getName());
        //保存到本地
        File saveFile = BitmapUtils.saveBitmap(combineBitmap, AppConstant.wxSharingDir,MD5Util.getMD5(System.currentTimeMillis()+position+"imageName")+".jpg");
        String filePath=saveFile.getPath();
        // The result is passed back through the field rather than returned, so the caller reads
        // posterPath right after this call.
        posterPath=filePath;
        LogUtil.error("海报1",filePath+"");
    }

   /**
    * Scales the view in X and Y through keyframes at fractions 0, 0.25, 0.5, 0.75 and 1, with
    * values 1.0, firstScale, lastScales, lastScales and 1.0. AnticipateOvershootInterpolator
    * reshapes how the fraction advances over the duration, so the keyframes are not reached at
    * evenly spaced times. A null view is ignored.
    */
   private void playPulseAnimation(View imageView, float firstScale, float lastScales, float twfivScales, long duration) {
        if (imageView == null) {
            return;
        }
        PropertyValuesHolder valuesHolder1 = PropertyValuesHolder.ofKeyframe(View.SCALE_X, Keyframe.ofFloat(0, 1.0f), Keyframe.ofFloat(0.25f, firstScale), Keyframe.ofFloat(0.50f, lastScales), Keyframe.ofFloat(0.75f, lastScales), Keyframe.ofFloat(1.0f, 1.0f));
        PropertyValuesHolder valuesHolder2 = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, Keyframe.ofFloat(0, 1.0f), Keyframe.ofFloat(0.25f, firstScale), Keyframe.ofFloat(0.50f, lastScales), Keyframe.ofFloat(0.75f, lastScales), Keyframe.ofFloat(1.0f, 1.0f));
        ObjectAnimator popAnim = ObjectAnimator.ofPropertyValuesHolder(imageView, valuesHolder1, valuesHolder2);
        popAnim.setDuration(duration);
        popAnim.setInterpolator(new AnticipateOvershootInterpolator());
        popAnim.start();
    }


    @Override
    public int getLayoutId() {
        // Layout inflated for status 3 rows.
        return R.layout.item_faceplus_examine_ing;
    }


    public void setClickToH5Listener(ClickToH5Listener listener) {
        this.clickListener = listener;
    }

    /**
     * Implemented by the host to handle taps on a row's title or cover, receiving the record's
     * style id.
     */
    public interface ClickToH5Listener {

        void onStyleClick(int style_id);
    }

    /**
     * Inner holder for status 1 and 5 rows; its fields match the ids filled by its companion
     * _ViewBinding class.
     */
    public class AssemblingViewHolder extends BaseViewHolder {
        @BindView(R.id.iv_CoverIMG)
        public ShapeImageView iv_CoverIMG;
        @BindView(R.id.tv_style_title)
        public TextView tv_style_title;
        @BindView(R.id.tv_gold_rmb)
        public TextView tv_gold_rmb;
        @BindView(R.id.tv_people_num)
        public TextView tv_people_num;
        @BindView(R.id.tv_style_context)
        public TextView tv_style_context;
        @BindView(R.id.btn_down_poster)
        public RoundTextView btn_down_poster;
        @BindView(R.id.rtv_copy_sharing)
        public RoundTextView rtv_copy_sharing;
        @BindView(R.id.open_wx_sharing)
        public RoundTextView open_wx_sharing;
        @BindView(R.id.open_wx_image)
        public ImageView open_wx_image;

        public AssemblingViewHolder(View itemView) {
            super(itemView);
            init();
        }
        /**
         * Empty hook called from the constructor.
         */
        protected void init() {
        }
    }

    /**
     * Static holder for status 2 rows, with only the cover and the gold text.
     */
    public static class NotSViewHolder extends BaseViewHolder {
        @BindView(R.id.iv_CoverIMG)
        public ShapeImageView iv_CoverIMG;
        @BindView(R.id.tv_gold_rmb)
        public TextView tv_gold_rmb;

        public NotSViewHolder(View itemView) {
            super(itemView);
            init();
        }
        protected void init() {
        }
    }
}
