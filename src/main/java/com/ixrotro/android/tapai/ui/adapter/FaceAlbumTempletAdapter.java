/*
 * Fills a RecyclerView with album templates, showing for each row its badges, a cover image and a
 * download state taken from the download manager. Position 0 is a header row built by
 * AlbumListTopHolder and left untouched on bind, while every other position gets a ViewHolder
 * whose cover area forwards taps to the OnDownLoadClickListener. updateDownloadState reads the
 * status for the template's zip URL and local path, stores it on the bean, and picks one of the
 * show/hide helpers, which only toggle the progress and cover layouts. Recycled rows have their
 * Glide request cleared on the cover.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.solmemex.glidegif.util.ImageGifLoader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.response.AlbumTemplateBean;
import com.ixrotro.android.tapai.modules.download.CommFileDownloadManager;
import com.ixrotro.android.tapai.modules.download.utils.DownloadUtils;
import com.ixrotro.android.tapai.presenter.faceMovieMaker.FaceMovieMakerPresenter;
import com.ixrotro.android.tapai.ui.adapter.album.AlbumListTopHolder;
import com.ixrotro.android.tapai.utils.OnClickListenerWrapper;
import com.ixrotro.android.tapai.utils.StringUtil;
import com.ixrotro.lib.ui.circleprogress.CircleProgressBar;

import java.io.File;

public class FaceAlbumTempletAdapter extends BaseRecycleAdapter<AlbumTemplateBean> {

    protected int selectedPosition;

    /**
     * Passed on to AlbumListTopHolder when the header row is created.
     */
    int albumType;

    boolean autoDownload;

    public void setAutoDownload(boolean autoDownload) {
        this.autoDownload = autoDownload;
    }

    public FaceAlbumTempletAdapter(Context context, int albumType) {
        super(context);
        this.albumType = albumType;
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        // Because getItemViewType returns the position itself, viewType is 0 only for the first
        // row, which becomes the header holder. In that case the row layout inflated above is not
        // used.
        if (viewType == 0) {
            return AlbumListTopHolder.createHolder(parent,albumType);
        }
        return new ViewHolder(view);
    }

    @Override
    protected void bindItemView(BaseViewHolder holder, final int position) {
        // items is read before the type check, so the header row also needs an entry in the list.
        final AlbumTemplateBean data = items.get(position);
        // The header holder gets no binding here.
        if (holder instanceof AlbumListTopHolder) {

        } else {
            final ViewHolder viewHolder = (ViewHolder) holder;

            if (data.getIs_hot() == 1) {
                viewHolder.hotImg.setVisibility(View.VISIBLE);
            } else {
                viewHolder.hotImg.setVisibility(View.GONE);
            }

            if (data.getIs_pay() == 1) {
                viewHolder.vipImg.setVisibility(View.VISIBLE);
            } else {
                viewHolder.vipImg.setVisibility(View.GONE);
            }

            // is_ad picks one unlock badge: 1 shows the ad badge, 2 shows the time-limit badge,
            // and any other value hides both.
            if (data.getIs_ad() == 1) {
                viewHolder.adUnlockIv.setVisibility(View.VISIBLE);
                viewHolder.limitTimeUnlockIv.setVisibility(View.GONE);
            }else if (data.getIs_ad() == 2) {
                viewHolder.adUnlockIv.setVisibility(View.GONE);
                viewHolder.limitTimeUnlockIv.setVisibility(View.VISIBLE);
            } else {
                viewHolder.adUnlockIv.setVisibility(View.GONE);
                viewHolder.limitTimeUnlockIv.setVisibility(View.GONE);
            }

            viewHolder.mvNameTV.setText(data.getName());

            // A non-empty preview picture is loaded as an animated GIF with the memory cache
            // skipped; otherwise the static icon is loaded as a bitmap. Both fall back to the same
            // default drawable.
            if (!StringUtil.isEmpty(data.getPreviewPic())) {
                ImageGifLoader.loadGif(context,
                        data.getPreviewPic(),
                        viewHolder.coverIMG,
                        2,
                        new RequestOptions()
                                .skipMemoryCache(true)
                                .placeholder(R.drawable.bg_temple_def_holder)
                                .error(R.drawable.bg_temple_def_holder));
            } else {
                Glide.with(context).asBitmap()
                        .load(data.getIcon())
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.bg_temple_def_holder)
                                .error(R.drawable.bg_temple_def_holder))
                        .into(viewHolder.coverIMG);
            }

            // The handler reports the position captured at bind time, and downloadClickListener
            // must be set before any row's cover is tapped.
            viewHolder.downloadCoverLay.setOnClickListener(new OnClickListenerWrapper() {
                @Override
                protected void onSingleClick(View v) {
                    downloadClickListener.onDownloadClick(v,position);
                }
            });
            // The row view carries its Integer position as its tag.
            viewHolder.itemView.setTag(position);

            //更新下载状态
            updateDownloadState(data, viewHolder);
        }
    }

    /**
     * Decides which of the cover and progress layouts to show. If the download service is not
     * connected, the cover is shown. Otherwise the status for the zip URL and template path is
     * cached on the bean and mapped as follows: the starting states hide both layouts; if neither
     * the final file nor the temp file exists, the cover is shown; in progress or paused shows the
     * ring; completed hides both; error and any other value show the cover.
     */
    public void updateDownloadState(AlbumTemplateBean data, final ViewHolder viewHolder) {

        if (null == viewHolder) {
            return;
        }
        final boolean isDownLoad = CommFileDownloadManager.getInstance().isServiceConnected2();
        if (isDownLoad) {
            final String path = FaceMovieMakerPresenter.getTemplatePath(data);
            int status = DownloadUtils.getStatus( AlbumTemplateBean.getAEZipUrl(data),path);
            // The status is written to the bean even when the method returns early below.
            data.setDownloadStatus(status);

            // pending, started and connected
            if (status == 1 || status == 6 || status == 2) {
                hideDownloadViews(viewHolder);
                return;
            }
            // The temp path counts too, so a partly downloaded file is treated as present and can
            // show progress.
            final boolean fileExist = new File(path).exists() || new File(FileDownloadUtils.getTempPath(path)).exists();
//                判断本地文件是否存在
            if (!fileExist) {
                showDownloadCover(viewHolder);
            } else {
                // 3: progress, -3: completed
                if (status == 3) {
                    showProgress(viewHolder,data);
                } else if (status == -3) {
                    hideProgressAndCover(viewHolder);
                } else {
                    switch (status) {
                        // paused
                        case -2:
                            showProgress(viewHolder,data);
                            break;
                        // error
                        case -1:
                            // showDownloadReady sets the same visibility as showDownloadCover.
                            showDownloadReady(viewHolder);
                            break;
                        default:
                            showDownloadCover(viewHolder);
                            break;
                    }
                }
            }
        } else {
            showDownloadCover(viewHolder);
        }


    }

    /**
     * Each visibility helper below does nothing when given a null holder.
     */
    public void showDownloadCover(ViewHolder viewHolder) {
        if (null == viewHolder) {
            return;
        }
        viewHolder.progressLay.setVisibility(View.GONE);
        viewHolder.downloadCoverLay.setVisibility(View.VISIBLE);
    }

    public void hideDownloadViews(ViewHolder viewHolder) {
        if (null == viewHolder) {
            return;
        }
        viewHolder.progressLay.setVisibility(View.GONE);
        viewHolder.downloadCoverLay.setVisibility(View.GONE);
    }

    /**
     * Shows the ring and sets its percentage from the bytes so far over the total, looked up by
     * the id derived from the URL and path. An empty URL, or a total of zero or less, leaves the
     * ring at its previous value. For example, 512 of 2048 bytes gives 512*100/2048 = 25.
     */
    public void showProgress(ViewHolder viewHolder, AlbumTemplateBean data) {
        if (null == viewHolder || null == data) {
            return;
        }
        viewHolder.progressLay.setVisibility(View.VISIBLE);
        viewHolder.downloadCoverLay.setVisibility(View.GONE);

        final String downloadUrl = AlbumTemplateBean.getAEZipUrl(data);
        if (TextUtils.isEmpty(downloadUrl)) {
            return;
        }
        final String path = FaceMovieMakerPresenter.getTemplatePath(data);
        int id = FileDownloadUtils.generateId(
                downloadUrl,
                path);
        long allDate = DownloadUtils.getTotal(id);
        if (allDate <= 0) {
            return;
        }
        long downloaded = DownloadUtils.getSoFar(id);
        // Multiplying before dividing, in long, keeps precision. The result is truncated, so 999
        // of 1000 shows 99.
        int progress = (int) (downloaded * 100 / allDate);
        viewHolder.circleProgress.setProgress(progress);
    }

    public void hideProgressAndCover(ViewHolder viewHolder) {
        if (null == viewHolder) {
            return;
        }
        viewHolder.downloadCoverLay.setVisibility(View.GONE);
        viewHolder.progressLay.setVisibility(View.GONE);
    }

    public void showDownloadReady(ViewHolder viewHolder) {
        if (null == viewHolder) {
            return;
        }
        viewHolder.downloadCoverLay.setVisibility(View.VISIBLE);
        viewHolder.progressLay.setVisibility(View.GONE);
    }


    @Override
    public int getLayoutId() {
        return R.layout.item_face_album_templet;
    }

    /**
     * Each position is its own view type, so a row is only reused for the same position, and
     * position 0 selects the header.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Runs the base recycle step, then clears any Glide load on the cover so that an earlier
     * request does not fill a reused row. The header holder has no such cover and is skipped.
     */
    public void releaseHolder(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);

        if (!(holder instanceof AlbumListTopHolder)){
            ImageView coverIMG = ((ViewHolder) holder).coverIMG;

            if (null != coverIMG) {
                Glide.with(context).clear(coverIMG);
            }
        }

    }


    /**
     * Routes RecyclerView's recycle callback through releaseHolder. Every holder comes from
     * createItemViewHolder, which returns BaseViewHolder, so the cast holds.
     */
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        releaseHolder((BaseViewHolder) holder);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public static class ViewHolder extends BaseViewHolder {


        @BindView(R.id.templet_rl_down)
        public RelativeLayout downloadCoverLay;
        @BindView(R.id.templet_rl_progress)
        public RelativeLayout progressLay;
        @BindView(R.id.templet_iv_cover)
        public ImageView coverIMG;
        @BindView(R.id.templet_tv_title)
        public TextView mvNameTV;
        @BindView(R.id.templet_iv_hot)
        public ImageView hotImg;
        @BindView(R.id.templet_iv_vip)
        public ImageView vipImg;
        @BindView(R.id.templet_progressbar)
        public CircleProgressBar circleProgress;
        @BindView(R.id.templet_iv_ad_unlock)
        public ImageView adUnlockIv;
        @BindView(R.id.templet_iv_limit_time)
        public ImageView limitTimeUnlockIv;

        public ViewHolder(View itemView) {
            super(itemView);
            initViews();
        }

        protected void initViews() {

        }
    }

    /**
     * Receives the position of a row whose download cover was tapped.
     */
    OnDownLoadClickListener downloadClickListener;

    public void setOnDownLoadClickListener(OnDownLoadClickListener listener) {
        this.downloadClickListener = listener;
    }

    public interface OnDownLoadClickListener {
        void onDownloadClick(View v, int position);
    }

}
