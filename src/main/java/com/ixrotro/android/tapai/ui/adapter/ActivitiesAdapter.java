/*
 * Shows a RecyclerView list in which banner images come first and activity entries follow.
 * getItemViewType returns 1 for positions below the banner count and 2 for all others.
 * onCreateViewHolder and onBindViewHolder route type 1 to HeadHolder and type 2 to Holder.
 * Activity positions are shifted by the banner count before lookup. Tapping an entry opens a
 * circle detail screen, tapping a banner passes its link to MainPageController, and both clicks
 * are reported to Sensors Data tracking.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixrotro.android.tapai.MainPageController;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.response.ActiveInfo;
import com.ixrotro.android.tapai.data.http.model.response.CircleInfo;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderClient;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderOptions;
import com.ixrotro.android.tapai.ui.activity.CircleDetailActivity;
import com.ixrotro.android.tapai.utils.StringUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class ActivitiesAdapter extends RecyclerView.Adapter {

	/**
	 * Activity entries are read at adapter position minus banners.size(), so their indexes depend
	 * on how many banners are set.
	 */
	private List<ActiveInfo> infos = new ArrayList<>();
	private List<ActiveInfo.Banner> banners = new ArrayList<>();

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == 1) {
			return HeadHolder.create(parent.getContext());
		}
		return Holder.create(parent.getContext());
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (getItemViewType(position) == 1) {
			ActiveInfo.Banner banner = getBanner(position);
			((HeadHolder) holder).bind(banner, position);
		} else {
			ActiveInfo info = getInfo(position);
			((Holder) holder).bind(info, position);
		}
	}

	// Banners occupy the first positions, followed by the activity items.
	@Override
	public int getItemViewType(int position) {
		// With 2 banners, positions 0 and 1 return type 1, and position 2 returns type 2 and shows
		// the first activity.
		if (banners.size() > position) {
			return 1;
		}
		return 2;
	}

	public ActiveInfo.Banner getBanner(int position) {
		// An out-of-range position falls back to the first banner; with an empty banner list the
		// fallback throws as well.
		try {
			return banners.get(position);
		} catch (Exception e) {
			return banners.get(0);
		}
	}

	public ActiveInfo getInfo(int position) {
		try {
			// Example: with 2 banners, position 5 reads infos index 3. A bad index falls back to
			// infos index 0.
			return infos.get(position - banners.size());
		} catch (Exception e) {
			return infos.get(0);
		}
	}

	/**
	 * The elements are copied into the adapter's own list. The argument is not null-checked, so it
	 * must be non-null.
	 */
	public void setBanners(List<ActiveInfo.Banner> banners) {
		this.banners.clear();
		this.banners.addAll(banners);
		notifyDataSetChanged();
	}

	public void addInfos(List<ActiveInfo> infos) {
		// A null page adds nothing but still refreshes the list.
		if (infos != null) {
			this.infos.addAll(infos);
		}
		notifyDataSetChanged();
	}

	public void setInfos(List<ActiveInfo> infos) {
		this.infos.clear();
		if (infos != null) {
			this.infos.addAll(infos);
		}
		notifyDataSetChanged();
	}

	/**
	 * Only the activity entries are emptied; banners stay on top.
	 */
	public void clear() {
		this.infos.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return banners.size() + infos.size();
	}


	/**
	 * One activity row. It keeps the bound entry so that onClick can read its circle id.
	 */
	public static class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
		@BindView(R.id.tv_name) TextView name;
		@BindView(R.id.tv_state) TextView state;
		@BindView(R.id.tv_num) TextView num;
		@BindView(R.id.tv_desc) TextView desc;
		@BindView(R.id.tv_time) TextView time;
		@BindView(R.id.ci_imge) ImageView cornerImage;
		private ActiveInfo info;

		public Holder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
			itemView.setOnClickListener(this);
		}

		public void bind(ActiveInfo info, int position) {
			this.info = info;
			name.setText(info.circle_name);
			desc.setText(info.active_desc);
			// Below 50 participants the row shows only the label. From 50 up, the count is
			// formatted by StringUtil.formatCount and placed before the label.
			if (info.participants < 50) {
				num.setText("参与");
			} else {
				num.setText(StringUtil.formatCount((long) info.participants) + "人参与");
			}
			// The colour is reset on every bind because holders are recycled. Without the reset, a
			// row last bound to a status 3 entry would keep the alternate colour.
			name.setTextColor(0xFFFF5D7C);
			if (info.status == 3) {
				state.setVisibility(View.VISIBLE);
				name.setTextColor(0xFFB5B5B5);
			} else {
				// Hiding the state label explicitly undoes a VISIBLE left over from a recycled
				// status 3 row.
				state.setVisibility(View.GONE);
			}
			time.setText("活动时间：" + info.start_time + "-" + info.end_time);
			ImageLoaderClient.getInstance().loadImage(new ImageLoaderOptions.Builder(cornerImage, info.circle_icon)
			                                              .crossFade(true)
			                                              .placeholder(R.drawable.image_zhanwei)
			                                              .error(R.drawable.image_zhanwei)
			                                              .build());
		}

		public static Holder create(Context context) {
			View view = LayoutInflater.from(context).inflate(R.layout.item_activities, null);
			return new Holder(view);
		}

		@Override
		@SensorsDataInstrumented
		public void onClick(View view) {

			// The detail screen receives a CircleInfo that carries only the circle id, converted
			// to a string.
			CircleInfo circleInfo = new CircleInfo();
			circleInfo.setCir_id(info.circle_id + "");
			CircleDetailActivity.start(view.getContext(), circleInfo);

			SensorsDataAutoTrackHelper.trackViewOnClick(view);
		}
	}

	/**
	 * Banner row whose whole item view is one ImageView. It stores the banner so that a click can
	 * open the banner's link.
	 */
	public static class HeadHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		ImageView image;
		private ActiveInfo.Banner banner;
		private int position;

		public HeadHolder(View itemView) {
			super(itemView);
			image = (ImageView) itemView;
			image.setOnClickListener(this);
		}


		public void bind(ActiveInfo.Banner banner, int position) {
			this.banner = banner;
			this.position = position;
			ImageLoaderClient.getInstance().loadImage(new ImageLoaderOptions.Builder(image, banner.image)
					                              .crossFade(true)
					                              .placeholder(R.drawable.comm_img_def_bg)
					                              .error(R.drawable.comm_img_def_bg)
					                              .build());
		}

		public static HeadHolder create(Context context) {
			ImageView view = new ImageView(context);
			view.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// The image fills the width and its height follows the image. FIT_CENTER scales the
			// image to fit without cropping.
			view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			return new HeadHolder(view);
		}

		@Override
		@SensorsDataInstrumented
		public void onClick(View view) {
			// The banner's link string is passed unchanged to MainPageController, which decides
			// what to open.
			MainPageController.openPageFromJson(image.getContext(), banner.link);
			SensorsDataAutoTrackHelper.trackViewOnClick(view);
		}
	}
}
