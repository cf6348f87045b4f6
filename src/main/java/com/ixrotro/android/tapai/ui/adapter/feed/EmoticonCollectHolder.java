/*
 * Row holder for collected emoticons. create inflates layout_emoticon_collect against the parent
 * without attaching it, and the RecyclerView adds it later.
 */
package com.ixrotro.android.tapai.ui.adapter.feed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.ui.adapter.BaseRecycleAdapter;

public class EmoticonCollectHolder extends BaseRecycleAdapter.BaseViewHolder{

    public EmoticonCollectHolder(View itemView) {
        super(itemView);
    }

    public static EmoticonCollectHolder create(ViewGroup parent) {
        View itemvView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_emoticon_collect, parent, false);
        return new EmoticonCollectHolder(itemvView);
    }
}
