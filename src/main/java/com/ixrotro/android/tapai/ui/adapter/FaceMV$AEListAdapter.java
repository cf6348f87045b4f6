/*
 * Shows album templates as cover-and-name tiles, marking the selected tile and each template's
 * hot, pay, unlock and download state. bindItemView drives each row: it reports first-time
 * exposure, sets text and badges, loads a static or animated cover and colors the selection. Then,
 * unless make_mode is 2, it reads the download status from the download service and applies one of
 * the view-state helpers. selectedPosition and maxReportedPosition persist across binds, and the
 * selection is set from outside through setSelectedPosition. Recycled rows have their pending
 * cover load cleared.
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
import android.widget.TextView;

import butterknife.BindView;

import cn.solmemex.glidegif.util.ImageGifLoader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.flyco.roundview.RoundRelativeLayout;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.response.AlbumTemplateBean;
import com.ixrotro.android.tapai.modules.download.CommFileDownloadManager;
import com.ixrotro.android.tapai.modules.download.utils.DownloadUtils;
import com.ixrotro.android.tapai.presenter.faceMovieMaker.FaceMovieMakerPresenter;
import com.ixrotro.android.tapai.thirdpart.sensors.SensorsUtil;
import com.ixrotro.android.tapai.utils.PixUtils;
import com.ixrotro.android.tapai.utils.StringUtil;
import com.ixrotro.lib.ui.circleprogress.CircleProgressBar;
import com.scwang.smartrefresh.layout.internal.ProgressDrawable;

import java.io.File;

public class FaceMV$AEListAdapter extends BaseRecycleAdapter {
  /**
   * Index of the highlighted item. It starts at 0 by Java default, so the first item reads as
   * selected until setSelectedPosition is called.
   */
  protected int selectedPosition;

  /**
   * Highest position already reported by reportItemExposure. It starts at -1 so that position 0 is
   * reported on its first bind.
   */
  protected int maxReportedPosition = -1;
  boolean autoPlay;

  public FaceMV$AEListAdapter(Context context) {
    super(context);
  }

  public void setAutoPlay(boolean autoPlay){
    this.autoPlay = autoPlay;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(
      ViewGroup parent, int viewType) {
    // Routes view creation through createItemViewHolder, so every row gets this adapter's
    // ViewHolder.
    return createItemViewHolder(parent, viewType);
  }
  
  @Override
  public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
    View root = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
    return new ViewHolder(root);
  }

  @Override
  protected void bindItemView(BaseViewHolder view, int position) {
    // The items list must hold AlbumTemplateBean; any other element type fails this cast.
    AlbumTemplateBean templateBean = (AlbumTemplateBean) items.get(position);

    reportItemExposure(position, templateBean);

    ViewHolder viewHolder = (ViewHolder) view;
    viewHolder.mvNameTV.setText(templateBean.getName());
    boolean isSelected = position == this.selectedPosition;
    // Only the selected title scrolls as a marquee; the others are cut off with a trailing
    // ellipsis.
    setTitleMarquee(viewHolder, isSelected);
    viewHolder.hotFlagIMG.setVisibility(templateBean.getIs_hot() == 1 ? View.VISIBLE : View.GONE);
    viewHolder.payIconImg.setVisibility(templateBean.getIs_pay() == 1 ? View.VISIBLE : View.GONE);
    // The label is made visible first because a recycled row may still have it hidden from an
    // earlier item. The branches below then pick the label image or hide it again.
    viewHolder.unlocklabelIv.setVisibility(View.VISIBLE);
    if (templateBean.getIs_ad()==1){
      viewHolder.unlocklabelIv.setBackgroundResource(R.drawable.ic_watch_ad_unlock_make);
    }else if (templateBean.getIs_ad()==2){
      viewHolder.unlocklabelIv.setBackgroundResource(R.drawable.ic_limit_time_unlock_make);
    }else {
      viewHolder.unlocklabelIv.setVisibility(View.GONE);
    }
    // 加载封面
    if(StringUtil.isEmpty(templateBean.getPreviewPic())){
      Glide.with(context)
          .asBitmap()
          .load(templateBean.getIcon())
          .apply(new RequestOptions()
              .placeholder(R.drawable.def_img_holder)
              .error(R.drawable.def_img_holder)
              .override(PixUtils.dp2px(57), PixUtils.dp2px(76))
              .dontAnimate())
          .into(viewHolder.coverIMG);
    }else {
      ImageGifLoader.loadGif(context, templateBean.getPreviewPic(),
          viewHolder.coverIMG,
          2, new RequestOptions()
              .skipMemoryCache(true)
              .placeholder(R.drawable.bg_temple_def_holder)
              .error(R.drawable.bg_temple_def_holder)
              .override(PixUtils.dp2px(57), PixUtils.dp2px(76)));
    }


    updateSelectionColor(position, viewHolder);
    // Templates with make_mode 2 show no not-downloaded flag and skip the status lookup entirely.
    if (templateBean.getMake_mode() == 2) {
      viewHolder.noDownloadFlagIMG.setVisibility(View.GONE);
    } else {
      updateDownloadState(templateBean, viewHolder);
    }
  }


  private void reportItemExposure(int position, AlbumTemplateBean albumTemplateBean) {

    // report only positions beyond the furthest one reported so far
    if(position > maxReportedPosition){
      SensorsUtil.trackMvButton(albumTemplateBean.getId(), "2", null, "1", "影集制作", -1, albumTemplateBean.getMulti());

    }
    // The value only grows, so scrolling back never re-reports. For example, after positions 0 to
    // 5 are bound it is 5, and rebinding 3 sends nothing.
    if(maxReportedPosition < position) maxReportedPosition = position;
  }

  public void setTitleMarquee(ViewHolder viewHolder, boolean selected) {
    viewHolder.mvNameTV.setEllipsize(selected ? TextUtils.TruncateAt.MARQUEE
            : TextUtils.TruncateAt.END);
  }

  public void updateSelectionColor(int position, ViewHolder viewHolder) {
    if (position == this.selectedPosition) {
      viewHolder.mvNameTV.setTextColor(context.getResources().getColor(R.color.colff5d7c));
      viewHolder.coverIMGParent.getDelegate().setStrokeColor(context.getResources().getColor(R.color.colff5d7c));
    } else {
      viewHolder.mvNameTV.setTextColor(context.getResources().getColor(R.color.col484848));
      viewHolder.coverIMGParent.getDelegate().setStrokeColor(context.getResources().getColor(R.color.transparent));
    }
  }

  public void updateDownloadState(AlbumTemplateBean mvInfo, ViewHolder viewHolder) {
    if (viewHolder == null) {
      return;
    }

    // When the download service is not connected, no status is read. Only the failed flag is
    // cleared; the other badges keep whatever state the row last had.
    if (!CommFileDownloadManager.getInstance().isServiceConnected2()) {
      hideFailedFlag(viewHolder);
      return;
    }

    final String downloadPath = FaceMovieMakerPresenter.getTemplatePath(mvInfo);
    int status = DownloadUtils.getStatus(
        AlbumTemplateBean.getAEZipUrl(mvInfo),
        downloadPath);
    // The status is written back onto the bean as well as being used for the badges below.
    mvInfo.setDownloadStatus(status);
    // Active downloads (pending, started or connected) hide both the not-downloaded and failed
    // flags, whatever files are on disk.
    if (status == FileDownloadStatus.pending || status == FileDownloadStatus.started || status == FileDownloadStatus.connected) {
      hideDownloadFlags(viewHolder);
    } else if (new File(downloadPath).exists() || new File(FileDownloadUtils.getTempPath(downloadPath)).exists()) {
      switch (status) {
        case FileDownloadStatus.progress:
          prepareDownload(viewHolder, mvInfo);
          break;
        case FileDownloadStatus.completed:
          resetDownloadViews(viewHolder);
          break;
        case FileDownloadStatus.paused:
          prepareDownload(viewHolder, mvInfo);
          break;
        case FileDownloadStatus.error:
          showDownloadFailed(viewHolder);
          break;
        default:
          hideFailedFlag(viewHolder);
      }
    } else {
      hideFailedFlag(viewHolder);
    }
  }

  public void hideFailedFlag(ViewHolder viewHolder) {
    if (viewHolder == null) {
      return;
    }
    viewHolder.dlFailedFlagIMG.setVisibility(View.GONE);
  }

  public void hideDownloadFlags(ViewHolder viewHolder) {
    if (viewHolder == null) {
      return;
    }
    viewHolder.noDownloadFlagIMG.setVisibility(View.GONE);
    viewHolder.dlFailedFlagIMG.setVisibility(View.GONE);
  }

  /**
   * Hides the download flags. Then, for a non-empty zip URL, it derives the download id from the
   * URL and target path and passes it to DownloadUtils.getSoFar.
   */
  public void prepareDownload(ViewHolder viewHolder, AlbumTemplateBean mvInfo) {
    if (viewHolder == null || mvInfo == null) {
      return;
    }
    hideDownloadFlags(viewHolder);
    final String downloadPath = FaceMovieMakerPresenter.getTemplatePath(mvInfo);
    final String url = AlbumTemplateBean.getAEZipUrl(mvInfo);
    if (TextUtils.isEmpty(url)) {
      return;
    }
    final int downloadID = FileDownloadUtils.generateId(url, downloadPath);
    DownloadUtils.getSoFar(downloadID);
  }

  /**
   * Used for completed downloads: hides every download-related overlay and flag.
   */
  public void resetDownloadViews(ViewHolder viewHolder) {
    if (viewHolder == null) {
      return;
    }
    viewHolder.dlFailedFlagIMG.setVisibility(View.GONE);
    viewHolder.preDownloadingIMG.setVisibility(View.GONE);
    viewHolder.downloadCoverLay.setVisibility(View.GONE);
    viewHolder.noDownloadFlagIMG.setVisibility(View.GONE);
  }

  /**
   * Hides the progress overlays and the not-downloaded flag, leaving the failed flag as the only
   * download marker.
   */
  public void showDownloadFailed(ViewHolder viewHolder) {
    if (viewHolder == null) {
      return;
    }
    viewHolder.preDownloadingIMG.setVisibility(View.GONE);
    viewHolder.downloadCoverLay.setVisibility(View.GONE);
    viewHolder.noDownloadFlagIMG.setVisibility(View.GONE);
    viewHolder.dlFailedFlagIMG.setVisibility(View.VISIBLE);
  }

  /**
   * Only stores the index. The highlight is applied in bindItemView, so affected rows must be
   * rebound before the change shows.
   */
  public void setSelectedPosition(int position) {
    selectedPosition = position;
  }

  /**
   * Runs the base recycling, then clears any Glide request on the cover so that a late load for
   * the old item cannot land in the reused view.
   */
  public void recycleCoverImage(@NonNull BaseViewHolder holder) {
    super.onViewRecycled(holder);
    ViewHolder viewHolder = (ViewHolder) holder;
    ImageView imageView = viewHolder.coverIMG;
    if(imageView !=null){
      Glide.with(context).clear(imageView);
    }
  }

  public static class ViewHolder extends BaseViewHolder {

    @BindView(R.id.coverIMGParent)
    public RoundRelativeLayout coverIMGParent;

    @BindView(R.id.downloadCoverLay)
    public RoundRelativeLayout downloadCoverLay;

    @BindView(R.id.coverIMG)
    public ImageView coverIMG;

    @BindView(R.id.mvNameTV)
    public TextView mvNameTV;

    @BindView(R.id.noDownloadFlagIMG)
    public ImageView noDownloadFlagIMG;

    @BindView(R.id.circleProgress)
    public CircleProgressBar circleProgress;

    @BindView(R.id.preDownloadingIMG)
    public ImageView preDownloadingIMG;

    @BindView(R.id.dlFailedFlagIMG)
    public ImageView dlFailedFlagIMG;

    @BindView(R.id.hotFlagIMG)
    public ImageView hotFlagIMG;

    @BindView(R.id.iv_pay_icon)
    public ImageView payIconImg;

    @BindView(R.id.templet_iv_unlock_label)
    public ImageView unlocklabelIv;

    /**
     * initProgressDrawable reads preDownloadingIMG right after super(viewRoot), so that field has
     * to be bound by then.
     */
    public ViewHolder(View viewRoot) {
      super(viewRoot);
      initProgressDrawable();

    }

    protected void initProgressDrawable() {
      // preDownloadingIMG displays this progress drawable rather than a static image.
      ProgressDrawable progressDrawable = new ProgressDrawable();
      progressDrawable.setColor(0xffffff);
      preDownloadingIMG.setImageDrawable(progressDrawable);
    }

  }

  @Override
  public int getLayoutId() {
    return R.layout.item_facemoviemaker_mv_list;
  }

  @Override
  public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
    // Overrides the adapter callback so every recycled row goes through recycleCoverImage.
    recycleCoverImage((BaseViewHolder) holder);
  }
}
