/*
 * Inflates the album list's top section and wraps it in a holder. A viewType of 1 shows the card
 * block, and any other value removes it from layout with GONE. The title's click listener does
 * nothing except report the click to the Sensors Data tracker.
 */
package com.ixrotro.android.tapai.ui.adapter.album;

import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.ui.adapter.BaseRecycleAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 标题
 */
public class AlbumListTopHolder extends BaseRecycleAdapter.BaseViewHolder {
    public AlbumListTopHolder(View itemView) {
        super(itemView);
    }

    public static AlbumListTopHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_album_top, parent, false);
        CardView albumCardList=v.findViewById(R.id.album_top_cv);
        TextView albumTopTv=v.findViewById(R.id.album_top_tv_title);
        // Visibility is fixed once at creation, so a holder made for one viewType never switches
        // to the other.
        if(viewType==1){
            albumCardList.setVisibility(View.VISIBLE);
        }else{
            albumCardList.setVisibility(View.GONE);
        }
        albumTopTv.setOnClickListener(v1 -> trackTitleClick(v1));
        return new AlbumListTopHolder(v);
    }

    /**
     * The annotation and the trackViewOnClick call are the whole click handling; no navigation
     * happens here.
     */
    @SensorsDataInstrumented
    private static void trackTitleClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
