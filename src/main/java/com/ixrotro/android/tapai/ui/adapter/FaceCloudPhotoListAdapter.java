/*
 * Binds each cloud photo row: the thumbnail is loaded from the photo URL, and two buttons share or
 * save that photo. Share first downloads the original file through Glide. It then builds
 * FaceShareHelper.ShareParams with one Face that carries both the remote URL and the local file
 * path, and opens the share dialog. When a share completes, it sends an analytics "share" event
 * and notifies the optional position listener. Save renders a composed picture through
 * FaceShareHelper.generateFacePic behind a loading dialog, writes it to the media store and
 * recycles the bitmap. The channel picked in the share dialog is kept in shareChannel for
 * trackShare, so "target" is set only when that pick happened before the share completed.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.response.Face;
import com.ixrotro.android.tapai.data.http.model.response.FaceShareConfig;
import com.ixrotro.android.tapai.data.network.model.FaceCloudPhotoResp;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderClient;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderOptions;
import com.ixrotro.android.tapai.presenter.face.FaceShareHelper;
import com.ixrotro.android.tapai.thirdpart.sensors.SensorsUtil;
import com.ixrotro.android.tapai.ui.dialoglayout.flycodialog.FaceShareDialog;
import com.ixrotro.android.tapai.utils.DialogUtil;
import com.ixrotro.android.tapai.utils.MediaStoreUtil;
import com.ixrotro.android.tapai.utils.OnClickListenerWrapper;
import com.ixrotro.android.tapai.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows are taken from the base adapter's items list and inflated from item_face_cloudphoto_list.
 */
public class FaceCloudPhotoListAdapter extends BaseRecycleAdapter<FaceCloudPhotoResp.CloudPhoto>{
    public FaceCloudPhotoListAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindItemView(BaseViewHolder viewHolder, final int position) {
        ImageView photoIMG = (ImageView)viewHolder.findViewById(R.id.photoIMG);
        final TextView shareTV = (TextView)viewHolder.findViewById(R.id.share2WXTV);
        TextView saveTV = (TextView)viewHolder.findViewById(R.id.saveTV);

        // The item is captured when the row is bound, so a later click shares or saves the photo
        // shown at bind time.
        final FaceCloudPhotoResp.CloudPhoto data = items.get(position);

        // Both the placeholder and the error image are the same default background, so a failed
        // load looks like a still-loading row.
        ImageLoaderClient.getInstance().loadImage(new ImageLoaderOptions.Builder(photoIMG, data.getImg_url())
                .crossFade(true)
                .placeholder(R.drawable.comm_img_def_bg)
                .error(R.drawable.comm_img_def_bg)
                .build());

        shareTV.setOnClickListener(new OnClickListenerWrapper(){

            @Override
            protected void onSingleClick(View v) {
                // downloadOnly with SIZE_ORIGINAL gives an unscaled file rather than a bitmap,
                // because the share parameters need a local path.
                Glide.with(v.getContext())
                        .load(data.img_url)
                        .downloadOnly(new SimpleTarget<File>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                            @Override
                            public void onResourceReady(File resource, Transition<? super File> transition) {
                                onFileReady(resource, transition);
                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                ToastUtil.show("图片下载失败，请重试");
                            }

                            public void onFileReady(File resource, Transition<? super File> transition) {
                                // A null file is handled like a failed download and shows the same
                                // toast.
                                if(resource == null){
                                    ToastUtil.show("图片下载失败，请重试");
                                    return;
                                }
                                FaceShareHelper.ShareParams shareParams = new FaceShareHelper.ShareParams();
                                shareParams.channel = "1";
                                shareParams.imageUrl = resource.getPath();
                                // A null or empty style_id becomes "0", and the Face below applies
                                // the same rule so both carry one id. For example, style_id "" is
                                // sent as "0".
                                shareParams.styleId = TextUtils.isEmpty(data.style_id)?"0":data.style_id;
                                shareParams.shareImageUrl = data.img_url;
                                shareParams.modelId = data.model_id;
                                shareParams.cateId = data.project_id;
                                // The list always holds exactly one Face, the photo of this row.
                                shareParams.faces = new ArrayList<>();
                                Face face = new Face();
                                face.img_url = data.img_url;
                                face.img_local_path = resource.getPath();
                                face.style_id = TextUtils.isEmpty(data.style_id)?"0":data.style_id;
                                face.img_name = data.img_name;
                                face.model_id = data.model_id;
                                face.project_id=data.project_id;
                                shareParams.faces.add(face);
                                // The context is cast to Activity, so this adapter must be created
                                // with an Activity context or a click throws ClassCastException.
                                FaceShareDialog dialog = (FaceShareDialog) FaceShareHelper.showFaceShareDialog((Activity)context, shareParams, new PlatformActionListener() {

                                    @Override
                                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                                        // Only a completed share is tracked and reported; errors
                                        // and cancels do nothing.
                                        trackShare(data);

                                        if(itemClickListener2!=null){
                                            // The position is the bind-time position captured as
                                            // final, not looked up again at completion.
                                            itemClickListener2.onItemClick(position);
                                        }
                                    }

                                    @Override
                                    public void onError(Platform platform, int i, Throwable throwable) {

                                    }

                                    @Override
                                    public void onCancel(Platform platform, int i) {

                                    }
                                },false);
                                // Stores the channel chosen in the dialog so that trackShare,
                                // which runs on completion, can read it.
                                dialog.setShareChannelListener(new FaceShareDialog.ShareChannelListener() {
                                    @Override
                                    public boolean onChannelSelected(String channel) {
                                        shareChannel = channel;
                                        return false;
                                    }
                                });
                            }
                        });
            }
        });

        saveTV.setOnClickListener(new OnClickListenerWrapper(){

            @Override
            protected void onSingleClick(View v) {
                // This loading dialog is dismissed in both the success callback and the error
                // callback.
                final Dialog dialog = DialogUtil.showLoadingDialog(context,"正在生成图片");

                //生成图片并保存
                FaceShareHelper.generateFacePic((Activity) context, data.img_name, data.img_url, new FaceShareHelper.OnGenFacePicCallback() {
                    @Override
                    public void onPicGenerated(Bitmap picBitmap, FaceShareConfig mFaceShareConfig) {
                        // The bitmap is recycled right after this call, so saveBitmap must be done
                        // with it before returning.
                        MediaStoreUtil.saveBitmap(context.getApplicationContext(), picBitmap);
                        if(!picBitmap.isRecycled()){
                            picBitmap.recycle();
                        }
                        ToastUtil.show("保存成功");
                        dialog.dismiss();
                    }

                    @Override
                    public void onPicError(String errorMsg) {
                        ToastUtil.show("保存失败");
                        dialog.dismiss();
                    }
                });

                // This runs right after generation starts, not on success, so a save event is
                // recorded even when generation fails.
                trackSave(data);
            }
        });
    }

    /**
     * 保存的时候 上报
     * @param data
     */
    private void trackSave(FaceCloudPhotoResp.CloudPhoto data) {
        // Each property is added only when non-null. cate_id is filled from project_id, and the
        // user id comes from UserDataManager.getUserInfo2().
        HashMap<String, Object> sensorsMap = new HashMap<>();
        if (UserDataManager.getUserInfo2().getFaceUid() != null) {
            sensorsMap.put("_user_id", UserDataManager.getUserInfo2().getFaceUid());
        }
        if (data != null && data.getProject_id() != null) {
            sensorsMap.put("cate_id", data.getProject_id());
        }
        if (data != null && data.getStyle_id() != null) {
            sensorsMap.put("style_id", data.getStyle_id());
        }
        if (data != null && data.getModel_id() != null) {
            sensorsMap.put("model_id", data.getModel_id());
        }
        SensorsUtil.trackEventWithProject("save", sensorsMap);
    }

    /**
     * This is one field for the whole adapter. It is null until a channel is chosen, then holds
     * the last choice made on any row.
     */
    private String shareChannel;

    /**
     * 分享的时候上报
     * @param data
     */
    private void trackShare(FaceCloudPhotoResp.CloudPhoto data) {
        // target is set only when shareChannel equals "1" or "2", and is left out otherwise.
        // browse_type, channel and share_type are fixed, and share_type is an Integer rather than
        // a String.
        HashMap<String, Object> sensorsMap = new HashMap<>();
        if (UserDataManager.getUserInfo2().getFaceUid() != null) {
            sensorsMap.put("_user_id", UserDataManager.getUserInfo2().getFaceUid());
        }

        if (data != null && data.getModel_id() != null) {
            sensorsMap.put("model_id", data.getModel_id());
        }
        if (data != null && data.getStyle_id() != null) {
            sensorsMap.put("style_id", data.getStyle_id());
        }
        if (data != null && data.getProject_id() != null) {
            sensorsMap.put("cate_id", data.getProject_id());
        }
        sensorsMap.put("browse_type", "她拍电子相册");
        if ("1".equals(shareChannel)) {
            sensorsMap.put("target", "1");
        } else if ("2".equals(shareChannel)) {
            sensorsMap.put("target", "2");
        }
        sensorsMap.put("channel", "5");
        sensorsMap.put("share_type", 1);
        SensorsUtil.trackEventWithProject("share", sensorsMap);
    }

    /**
     * Called with the row position after a completed share. When it is null, no callback is made.
     */
    private OnClickListener itemClickListener2;
    public void setOnItemClickListener(OnClickListener listener){
        itemClickListener2 = listener;
    }

    /**
     * This nested interface shadows View.OnClickListener inside this adapter, so the anonymous
     * listeners above use OnClickListenerWrapper instead.
     */
    public interface OnClickListener{
        void onItemClick(int position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_face_cloudphoto_list;
    }
}
