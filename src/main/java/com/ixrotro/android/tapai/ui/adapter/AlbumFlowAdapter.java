/*
 * Supplies tag views for a FlowLayout of album styles, inflating one tag per AlbumStyleBean that
 * shows its type name and a hot marker. The selection look is drawn by swapping the tag text's
 * background drawable and text colour. This happens in onSelected and unSelected, after the
 * TagAdapter base has handled the event.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.response.AlbumStyleBean;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.List;

public class AlbumFlowAdapter extends TagAdapter<AlbumStyleBean> {
	private Context context;
	public AlbumFlowAdapter(Context context, List<AlbumStyleBean> datas) {
		super(datas);
		this.context = context;
	}

	@Override
	public View getView(FlowLayout parent, int position, AlbumStyleBean albumStyleBean) {
		View tagView = LayoutInflater.from(context).inflate(R.layout.item_flow_album_tag, parent, false);

		TextView tv = (TextView) tagView.findViewById(R.id.flow_album_tag);
		tv.setText(albumStyleBean.getType_name());
		ImageView ivHot = (ImageView) tagView.findViewById(R.id.flow_album_tag_hot);
		// An is_hot of 0 hides the marker with INVISIBLE, which keeps its space, so every tag has
		// the same layout; any other value shows it.
		if (albumStyleBean.getIs_hot() == 0) {
			ivHot.setVisibility(View.INVISIBLE);
		}else {
			ivHot.setVisibility(View.VISIBLE);

		}

		return tagView;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onSelected(int position, View view) {
		super.onSelected(position, view);

		TextView tv = (TextView) view.findViewById(R.id.flow_album_tag);
		// Checked look: the checked drawable with white text. unSelected restores the normal
		// drawable and the col666666 colour.
		tv.setBackground(context.getResources().getDrawable(R.drawable.bg_tv_album_tag_checked));
		tv.setTextColor(context.getResources().getColor(R.color.white));

	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void unSelected(int position, View view) {

		super.unSelected(position, view);
		TextView tv = (TextView) view.findViewById(R.id.flow_album_tag);
		tv.setBackground(context.getResources().getDrawable(R.drawable.bg_tv_album_tag_normal));
		tv.setTextColor(context.getResources().getColor(R.color.col666666));
	}
}
