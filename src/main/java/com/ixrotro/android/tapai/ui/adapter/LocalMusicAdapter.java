/*
 * Lists local music entries by title and reports a tap as an audio-mix effect for that file's
 * path. Binding marks the row whose position equals selectedPosition as selected. A click builds
 * an EffectInfo, hands it to the listener, then moves the selection and redraws all rows.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.ui.custom.video.editor.effects.audiomix.MusicQuery;
import com.ixrotro.android.tapai.ui.custom.video.editor.effects.control.EffectInfo;
import com.ixrotro.android.tapai.ui.custom.video.editor.effects.control.OnVideoItemClickListener;
import com.ixrotro.android.tapai.ui.custom.video.editor.effects.control.UIEditorPage;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 本地音乐列表
 */
public class LocalMusicAdapter extends BaseRecycleAdapter<MusicQuery.MediaEntity> implements View.OnClickListener {


    /**
     * Starts at 0, so the first row shows as selected until a row is tapped.
     */
    private int selectedPosition;

    protected LocalMusicAdapter() {
        super(null);
    }

    @Override
    protected void bindItemView(BaseViewHolder holder, final int position) {
        TextView textView = (TextView) holder.findViewById(R.id.music_name);
        ImageView extendImageView = (ImageView) holder.findViewById(R.id.music_name_icon);
        LinearLayout musicLay = (LinearLayout) holder.findViewById(R.id.select_music_lay);
        textView.setText(items.get(position).title);
        textView.setSelected(selectedPosition == position);
        extendImageView.setSelected(selectedPosition == position);
        musicLay.setOnClickListener(this);
        // The holder is stored on the clickable view so onClick can read the row's current adapter
        // position, not the one captured at bind time.
        musicLay.setTag(holder);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        BaseViewHolder holder = (BaseViewHolder) v.getTag();
        int position = holder.getAdapterPosition();
        String path = items.get(position).path;


        EffectInfo effectInfo = new EffectInfo();
        effectInfo.type = UIEditorPage.AUDIO_MIX;
        effectInfo.setPath(path);
        effectInfo.isLocalMusic = true;
        // Derives a numeric id from the title's hash, using 0 for a missing title, so two entries
        // with the same title get the same id.
        effectInfo.id = items.get(position).title == null ? 0 : items.get(position).title.hashCode();

        if (listener != null) {
            listener.onItemClick(effectInfo, position);
        }
        selectedPosition = position;
        notifyDataSetChanged();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public int getLayoutId() {
        return R.layout.loctal_music_lay;
    }


    private OnVideoItemClickListener listener;

    public void setListener(OnVideoItemClickListener listener) {
        this.listener = listener;
    }

}
