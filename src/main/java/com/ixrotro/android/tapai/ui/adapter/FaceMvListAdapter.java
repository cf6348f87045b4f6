/*
 * Lists MV effects as named covers for selection, reusing the music-list ViewHolder and static
 * helpers of VideoPubMusicListAdapter. Row 0 is always rendered as the no-music entry. Other rows
 * show a cover and download state unless they are placeholders. Every row is colored by whether it
 * matches selectedPosition. setUseWhiteText changes the unselected title color, which takes effect
 * on the next bind.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.response.TPIMVForm;
import com.ixrotro.android.tapai.modules.alivideo.mv.download.EffectBody;

public class FaceMvListAdapter extends BaseRecycleAdapter<EffectBody<TPIMVForm>> {
    /**
     * Defaults to 0, which is the no-music row.
     */
    protected int selectedPosition;
    private boolean useWhiteText = false;

    public FaceMvListAdapter(Context context) {
        super(context);
    }

    public void setUseWhiteText(boolean useWhiteText) {
        this.useWhiteText = useWhiteText;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
      ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(
                getLayoutId(), parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void bindItemView(BaseViewHolder view, int position) {
        EffectBody<TPIMVForm> effectBody =
                (EffectBody<TPIMVForm>) items.get(position);
        ViewHolder viewHolder = (ViewHolder) view;
        viewHolder.musicNameTV.setText(effectBody.getValue().getName());
        // Tags the row root with its position, so code holding only the row view can recover its
        // index.
        viewHolder.itemView.setTag(position);
        if(position == 0) {
            // Row 0 uses its effect body only for the name set above.
            VideoPubMusicListAdapter.showNoMusic(context, viewHolder, this.selectedPosition);
        }else{
            VideoPubMusicListAdapter.setCoverSize(viewHolder, true);
            viewHolder.coverIMGParent.getDelegate().setBackgroundColor(context.getResources().getColor(R.color.transparent));
            viewHolder.coverIMG.setScaleType(ImageView.ScaleType.FIT_XY);
            // Placeholders get no cover load and have their flags hidden. Real effects load the
            // icon and show the download status held in the EffectBody.
            if(isPlaceholder(effectBody)){
                VideoPubMusicListAdapter.setFlagsVisibility(viewHolder, View.GONE);
            }else{
                VideoPubMusicListAdapter.loadCover(effectBody.getValue().getIcon(),viewHolder);
                VideoPubMusicListAdapter.updateDownloadState(viewHolder, effectBody.getStatus());
            }
        }
        this.updateItemColor(this.context, position, this.selectedPosition, viewHolder);

    }

    /**
     * The selected row gets the accent color on both text and stroke. Other rows get a transparent
     * stroke and a text color chosen by useWhiteText.
     */
    private void updateItemColor(Context context, int position, int selectedPosition, VideoPubMusicListAdapter.ViewHolder viewHolder) {
        if(position == selectedPosition) {
            viewHolder.musicNameTV.setTextColor(context.getResources().getColor(R.color.colff5d7c));
            viewHolder.coverIMGParent.getDelegate().setStrokeColor(context.getResources().getColor(R.color.colff5d7c));
        }else{
            if(this.useWhiteText){
                viewHolder.musicNameTV.setTextColor(context.getResources().getColor(R.color.white_alpha_0));
            }else {
                viewHolder.musicNameTV.setTextColor(context.getResources().getColor(R.color.col484848));
            }
            viewHolder.coverIMGParent.getDelegate().setStrokeColor(context.getResources().getColor(R.color.transparent));
        }
    }

    public void setSelectedPosition(int position){
        this.selectedPosition = position;
    }

    /**
     * A null body counts as a placeholder. Otherwise only a value id of -1111 does; for example,
     * id 42 returns false.
     */
    public static boolean isPlaceholder(EffectBody<TPIMVForm> effectBody) {
        boolean checkFlag = true;
        if(effectBody == null){
            return checkFlag;
        }
        // -1111 marks a placeholder item
        checkFlag = effectBody.getValue().getId() == -1111;

        return checkFlag;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_videopub_musiclist;
    }

    /**
     * Adds nothing of its own. Being a VideoPubMusicListAdapter.ViewHolder lets these rows be
     * passed to that adapter's static helpers.
     */
    public static class ViewHolder extends VideoPubMusicListAdapter.ViewHolder {
        public ViewHolder(View viewRoot) {
            super(viewRoot);
        }
    }
}
