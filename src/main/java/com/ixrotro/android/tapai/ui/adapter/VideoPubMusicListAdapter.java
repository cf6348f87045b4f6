/*
 * Renders the music picker used when publishing a video: each row shows a name, a cover and
 * overlays for its download state, and one row is tinted as selected. bindItemView chooses among
 * three looks by the item's id: the "-1024" row gets a grey no-music cover, the "-1010" row gets a
 * local-music icon, and any other row gets its icon URL plus overlays taken from
 * MusicDownloadManager's status for that id. The helpers are public static and take a ViewHolder,
 * so code holding a row's holder can redraw it without the adapter. selectedPosition is the shared
 * state, and setSelectedPosition rebinds all rows so only the matching one is tinted.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.flyco.roundview.RoundRelativeLayout;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.response.MusicInfo;
import com.ixrotro.android.tapai.modules.download.DLStatus;
import com.ixrotro.android.tapai.modules.download.music.MusicDownloadManager;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderClient;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderOptions;
import com.ixrotro.android.tapai.ui.custom.widget.ShapeImageView;
import com.ixrotro.lib.ui.circleprogress.CircleProgressBar;
import com.scwang.smartrefresh.layout.internal.ProgressDrawable;

@SuppressWarnings({"ALL", "SetTextI18n"})
public class VideoPubMusicListAdapter extends BaseRecycleAdapter<MusicInfo> {

    // Index of the highlighted row, compared with each bound position; it starts at 0, so the
    // first row is tinted until setSelectedPosition is called.
    int selectedPosition;

    public VideoPubMusicListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int position2) {
        // Inflated against the parent without attaching, so the parent's layout params apply while
        // the list adds the view itself; every row uses the layout from getLayoutId.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(this.getLayoutId(), viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    protected void bindItemView(BaseViewHolder holder, final int position) {
        final MusicInfo data = (MusicInfo) items.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.musicNameTV.setText(data.getName());
        // The tag is rewritten on every bind, so a recycled row view always carries its current
        // position.
        viewHolder.itemView.setTag(position);
        // Comparing from the literal side means a null id skips both special branches without
        // throwing and is then handled by isIdMissing below.
        if("-1024".equals(data.getId())) {
            showNoMusic(context, viewHolder, selectedPosition);
        }else if("-1010".equals(data.getId())) {
            // Small cover with the local-music drawable centered, and every download overlay
            // hidden.
            setCoverSize(viewHolder, false);
            viewHolder.coverIMG.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            viewHolder.coverIMG.setImageResource(R.drawable.musiclist_local);

            viewHolder.downloadCoverLay.setVisibility(View.GONE);
            viewHolder.noDownloadFlagIMG.setVisibility(View.GONE);
            viewHolder.noDLCoverView.setVisibility(View.GONE);
            viewHolder.preDownloadingIMG.setVisibility(View.GONE);
            viewHolder.dlFailedFlagIMG.setVisibility(View.GONE);
        }
        else {
            // Regular rows get a full-size cover stretched with FIT_XY and a transparent
            // background, which undoes the grey that showNoMusic sets when a holder last showed
            // the no-music row.
            setCoverSize(viewHolder, true);
            viewHolder.coverIMGParent.getDelegate().setBackgroundColor(context.getResources().getColor(R.color.transparent));
            viewHolder.coverIMG.setScaleType(ImageView.ScaleType.FIT_XY);
            // With no id there is nothing to ask the download manager about, so no cover is loaded
            // and all five overlays are hidden.
            if(isIdMissing(data))
                setFlagsVisibility(viewHolder, View.GONE);
            else {
                loadCover(data.getIcon(), viewHolder);
                // The status can be null, which updateDownloadState treats as not downloaded and
                // answers by showing the no-download flag.
                DLStatus status = MusicDownloadManager.getInstance().getStatus(data.getId());
                updateDownloadState(viewHolder, status);
            }
        }

        // Runs for every branch, so the special rows are tinted too when selected.
        updateItemColors(context, position, selectedPosition, viewHolder);
    }

    // Loads cover into the holder's cover image with a cross-fade; the same placeholder drawable
    // shows while loading and after a failed load.
    public static void loadCover(String cover, ViewHolder vewHolder) {
        //加载图片到封面
        ImageLoaderClient.getInstance().loadImage(new ImageLoaderOptions.Builder(vewHolder.coverIMG, cover)
                .crossFade(true).placeholder(R.drawable.img_placeholder_4_videopublish_musiclist)
                .error(R.drawable.img_placeholder_4_videopublish_musiclist).build());
    }

    // Example: with selectedPosition 2, row 2 gets colff5d7c text and cover stroke, while rows 0,
    // 1 and 3 get white text and a transparent stroke. The selectedPosition parameter shadows the
    // field; bindItemView passes the field in.
    private void updateItemColors(Context context, int currPosition, int selectedPosition, ViewHolder holder) {

        if(currPosition == selectedPosition) {
            holder.musicNameTV.setTextColor(context.getResources().getColor(R.color.colff5d7c));
            holder.coverIMGParent.getDelegate().setStrokeColor(context.getResources().getColor(R.color.colff5d7c));
        }else {
            holder.musicNameTV.setTextColor(context.getResources().getColor(R.color.white));
            holder.coverIMGParent.getDelegate().setStrokeColor(context.getResources().getColor(R.color.transparent));
        }
    }

    // The given visibility applies only to the no-download icon and its cover mask; the failed,
    // waiting and progress overlays are hidden in every case. VISIBLE therefore gives the
    // not-downloaded look and GONE a bare cover.
    public static void setFlagsVisibility(ViewHolder holder, int visibility) {
        holder.noDownloadFlagIMG.setVisibility(visibility);
        holder.noDLCoverView.setVisibility(visibility);

        holder.dlFailedFlagIMG.setVisibility(View.GONE);
        holder.preDownloadingIMG.setVisibility(View.GONE);
        holder.downloadCoverLay.setVisibility(View.GONE);
    }

    // A null status means no download is known for the item. Otherwise the no-download icon, mask
    // and failed icon are cleared first, and each status turns on only its own overlay: WAITING
    // the waiting icon, DOWNLOADING the progress layer, FAIL the failed icon with the mask,
    // SUCCESS nothing. For STOP the waiting icon and progress layer keep whatever visibility the
    // holder already had.
    public static void updateDownloadState(ViewHolder holder, DLStatus dLStatus) {
        if(dLStatus == null)
            setFlagsVisibility(holder, View.VISIBLE);
        else {
            holder.noDownloadFlagIMG.setVisibility(View.GONE);
            holder.noDLCoverView.setVisibility(View.GONE);
            holder.dlFailedFlagIMG.setVisibility(View.GONE);

            if(dLStatus == DLStatus.WAITING) {
                holder.preDownloadingIMG.setVisibility(View.VISIBLE);
                holder.downloadCoverLay.setVisibility(View.GONE);
            }else if(dLStatus == DLStatus.DOWNLOADING) {
                holder.downloadCoverLay.setVisibility(View.VISIBLE);
                holder.preDownloadingIMG.setVisibility(View.GONE);
            }else if(dLStatus == DLStatus.FAIL) {
                holder.dlFailedFlagIMG.setVisibility(View.VISIBLE);
                holder.noDLCoverView.setVisibility(View.VISIBLE);
                holder.downloadCoverLay.setVisibility(View.GONE);
                holder.preDownloadingIMG.setVisibility(View.GONE);
            }else if(dLStatus == DLStatus.SUCCESS) {
                holder.downloadCoverLay.setVisibility(View.GONE);
                holder.preDownloadingIMG.setVisibility(View.GONE);
            }else if(dLStatus == DLStatus.STOP) {
                // no change for a stopped download
            }
        }
    }

    // Draws the no-music row: a small centered icon on a grey colB5B5B5 background, with every
    // download overlay hidden.
    public static void showNoMusic(Context context, ViewHolder holder, int currPosition) {
        setCoverSize(holder, false);
        holder.coverIMGParent.getDelegate().setBackgroundColor(context.getResources().getColor(R.color.colB5B5B5));
        holder.coverIMG.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        holder.coverIMG.setImageResource(R.drawable.videopublish_selectmusic_none_music2);

        holder.downloadCoverLay.setVisibility(View.GONE);
        holder.noDownloadFlagIMG.setVisibility(View.GONE);
        holder.noDLCoverView.setVisibility(View.GONE);
        holder.preDownloadingIMG.setVisibility(View.GONE);
        holder.dlFailedFlagIMG.setVisibility(View.GONE);
    }

    // true makes the cover fill its parent in both directions, and false wraps the drawable's own
    // size. Height always copies width, and setLayoutParams applies the edited params to the view.
    public static void setCoverSize(ViewHolder holder, boolean coverBig) {
        ViewGroup.LayoutParams lp = holder.coverIMG.getLayoutParams();
        lp.width = coverBig ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = lp.width;
        holder.coverIMG.setLayoutParams(lp);
    }

    // Only a null id counts as missing; an empty id still goes on to the cover load and the status
    // lookup.
    private boolean isIdMissing(MusicInfo data) {
        return data.getId() == null ;
    }

    // Any int is accepted; -1 or an index past the end matches no row, so nothing is tinted. The
    // full notifyDataSetChanged repaints both the old and the new selected row.
    public void setSelectedPosition(int selectedIndex) {
        this.selectedPosition = selectedIndex;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    // Layout that onCreateViewHolder inflates for every row.
    @Override
    public int getLayoutId() {
        return R.layout.item_videopub_musiclist;
    }

    // Row views are filled in by VideoPubMusicListAdapter$ViewHolder_ViewBinding; initView reads
    // preDownloadingIMG, so that field must already be bound when the constructor calls it.
    public static class ViewHolder extends BaseViewHolder {

        @BindView(R.id.coverIMGParent)
        public RoundRelativeLayout coverIMGParent;

        @BindView(R.id.downloadCoverLay)
        public RoundRelativeLayout downloadCoverLay;

        @BindView(R.id.coverIMG)
        public ShapeImageView coverIMG;

        @BindView(R.id.musicNameTV)
        public TextView musicNameTV;

        @BindView(R.id.noDownloadFlagIMG)
        public ImageView noDownloadFlagIMG; //无法下载

        @BindView(R.id.circleProgress)
        public CircleProgressBar circleProgress;

        @BindView(R.id.preDownloadingIMG)
        public ImageView preDownloadingIMG; //等待下载

        @BindView(R.id.dlFailedFlagIMG)
        public ImageView dlFailedFlagIMG; //下载失败

        @BindView(R.id.noDLCoverView)
        public View noDLCoverView;

        public ViewHolder(View itemView) {
            super(itemView);
            initView();
        }

        protected void initView() {
            // The waiting overlay gets its ProgressDrawable once per holder, not on each bind, so
            // the same drawable stays with the holder as it is recycled.
            ProgressDrawable drawable = new ProgressDrawable();
            int whiteColor = 16777215;
            drawable.setColor(whiteColor);
            preDownloadingIMG.setImageDrawable(drawable);
        }
    }
}
