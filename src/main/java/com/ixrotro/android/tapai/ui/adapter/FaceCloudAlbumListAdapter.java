/*
 * Fills a list with the user's cloud albums, one row per MyAlbumListBean. On bind, each row shows
 * either a play overlay or a download ring, depending on whether the album's play URL is
 * downloading to its built file path. It also loads the cover through ImageLoaderClient, shows the
 * creation date when one is set, and wires five buttons to the OnClickListener with the row
 * position. showDownloading, updateProgress and showPlay let a caller switch a row's state without
 * a full rebind.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.response.MyAlbumListBean;
import com.ixrotro.android.tapai.modules.download.utils.DownloadUtils;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderClient;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderOptions;
import com.ixrotro.android.tapai.presenter.faceCloudPhoto.CloudAlbumPresenter;
import com.ixrotro.android.tapai.ui.custom.widget.ShapeImageView;
import com.ixrotro.android.tapai.utils.CalculateUtil;
import com.ixrotro.android.tapai.utils.DateTimeUtil;
import com.ixrotro.android.tapai.utils.OnClickListenerWrapper;

public class FaceCloudAlbumListAdapter extends BaseRecycleAdapter<MyAlbumListBean> {

    /**
     * May be null, and every click handler checks it before calling.
     */
    private OnClickListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public FaceCloudAlbumListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void bindItemView(BaseViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // The path comes from CloudAlbumPresenter, so the downloading check and the progress query
        // look at the same file.
        MyAlbumListBean bean = items.get(position);
        String path = CloudAlbumPresenter.buildFilePath(bean);
        // While a download runs, the play overlay is hidden and the ring, its label and its
        // background are shown with the current percentage. Otherwise the reverse applies, so a
        // recycled row never keeps the other state's views.
        if (DownloadUtils.isDownloading(bean.getPlay_url(), path)) {
            viewHolder.playLayout.setVisibility(View.GONE);
            viewHolder.downloadProgressView.setVisibility(View.VISIBLE);
            viewHolder.downloadingTv.setVisibility(View.VISIBLE);
            viewHolder.downloadingBg.setVisibility(View.VISIBLE);
            int progress = DownloadUtils.getProgress(bean.getPlay_url(), path);
            viewHolder.downloadProgressView.setProgress(progress);
        } else {
            viewHolder.playLayout.setVisibility(View.VISIBLE);
            viewHolder.downloadProgressView.setVisibility(View.GONE);
            viewHolder.downloadingTv.setVisibility(View.GONE);
            viewHolder.downloadingBg.setVisibility(View.GONE);
        }
        ImageLoaderOptions options = new ImageLoaderOptions.Builder(viewHolder.coverImg, bean.getCover_url())
                .crossFade(true)
                .placeholder(R.drawable.comm_img_def_bg)
                .error(R.drawable.comm_img_def_bg)
                .build();
        ImageLoaderClient.getInstance().loadImage(options);

        viewHolder.titleTV.setText(bean.getTemp_share_desc());
        // creation_date is in seconds, and a value of 0 or less hides the date. For example, 1
        // becomes 1000 ms before it is formatted as year, month, day, hour and minute.
        if (bean.getCreation_date() > 0) {
            viewHolder.dateTV.setVisibility(View.VISIBLE);
            viewHolder.dateTV.setText(DateTimeUtil.format(bean.getCreation_date() * 1000L, "yyyy年MM月dd日HH:mm"));
        } else {
            viewHolder.dateTV.setVisibility(View.GONE);
        }
        // Each handler reports the position fixed when the row was bound and ignores taps when no
        // listener is set. OnClickListenerWrapper delivers taps to onSingleClick.
        viewHolder.coverImg.setOnClickListener(new OnClickListenerWrapper() {
            @Override
            protected void onSingleClick(View v) {
                if (listener != null) {
                    listener.onCoverClick(position);
                }
            }
        });

        viewHolder.deleteImg.setOnClickListener(new OnClickListenerWrapper() {
            @Override
            protected void onSingleClick(View v) {
                if (listener != null) {
                    listener.onDelete(position);
                }
            }
        });

        viewHolder.sharePyq.setOnClickListener(new OnClickListenerWrapper() {
            @Override
            protected void onSingleClick(View v) {
                if (listener != null) {
                    listener.onSharePyq(position);
                }
            }
        });

        viewHolder.post.setOnClickListener(new OnClickListenerWrapper() {
            @Override
            protected void onSingleClick(View v) {
                if (listener != null) {
                    listener.onPost(position);
                }
            }
        });
        viewHolder.shareWX.setOnClickListener(new OnClickListenerWrapper() {
            @Override
            protected void onSingleClick(View v) {
                if (listener != null) {
                    listener.onShareWx(position);
                }
            }
        });


    }

    /**
     * Gives the same visibility as the downloading branch of bindItemView, but leaves the ring's
     * value unchanged.
     */
    public void showDownloading(ViewHolder viewHolder) {
        viewHolder.playLayout.setVisibility(View.GONE);
        viewHolder.downloadProgressView.setVisibility(View.VISIBLE);
        viewHolder.downloadingTv.setVisibility(View.VISIBLE);
        viewHolder.downloadingBg.setVisibility(View.VISIBLE);
    }

    /**
     * Converts the counts to a percent with CalculateUtil and pushes it to the ring. Visibility is
     * not changed, so showDownloading must be called first for the ring to be seen.
     */
    public void updateProgress(ViewHolder viewHolder, int current, int total) {
        int progress = CalculateUtil.getPercent(current, total);
        viewHolder.downloadProgressView.setProgress(progress);
    }

    /**
     * Mirrors showDownloading and matches the not-downloading branch of bindItemView.
     */
    public void showPlay(ViewHolder viewHolder) {
        viewHolder.playLayout.setVisibility(View.VISIBLE);
        viewHolder.downloadProgressView.setVisibility(View.GONE);
        viewHolder.downloadingTv.setVisibility(View.GONE);
        viewHolder.downloadingBg.setVisibility(View.GONE);
    }

    /**
     * An inner class rather than a static one, so each holder keeps a reference to the adapter.
     * Its fields are package-private so that the ViewHolder_ViewBinding class in this package can
     * fill them.
     */
    public class ViewHolder extends BaseViewHolder {
        @BindView(R.id.face_rl_play)
        RelativeLayout playLayout;
        @BindView(R.id.face_iv_cover)
        ShapeImageView coverImg;
        @BindView(R.id.face_iv_delete)
        ImageView deleteImg;
        @BindView(R.id.face_tv_title)
        TextView titleTV;
        @BindView(R.id.face_tv_date)
        TextView dateTV;
        @BindView(R.id.face_tv_share_wx)
        TextView shareWX;
        @BindView(R.id.face_tv_share_pyq)
        TextView sharePyq;
        @BindView(R.id.face_tv_post)
        TextView post;
        @BindView(R.id.downloadProgressView)
        DonutProgress downloadProgressView;
        @BindView(R.id.downloadProgressView_bg)
        ShapeImageView downloadingBg;
        @BindView(R.id.face_tv_download)
        TextView downloadingTv;

        public ViewHolder(View itemView) {
            super(itemView);
            initViews();
        }

        private void initViews() {

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_face_photo_album;
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for the row buttons, each given the position the row was bound with.
     */
    public interface OnClickListener {
        void onCoverClick(int position);

        void onShareWx(int position);

        void onSharePyq(int position);

        void onPost(int position);

        void onDelete(int position);
    }

}
