/*
 * Holds the shared holder types and the callback interfaces. The package's generic list, recycler
 * and pager adapters call these interfaces to get view types, bind items and supply fragments or
 * titles.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public class AdapterUtils {
	public static class RecyclerViewHolder extends RecyclerView.ViewHolder {
		public RecyclerViewHolder(View itemView) {
			super(itemView);
		}
	}

	public static class ViewHolder {
		/**
		 * Per-row cache of child views keyed by int. The list adapters store it as the row view's
		 * tag, so a callback can reuse earlier lookups when a row is recycled.
		 */
		public SparseArray<View> views = new SparseArray<>();
	}

	public interface FullCallBack<T> {
		boolean isEnabled(int position);

		int getViewType(int position);

		View getView(int position, View convertView, ViewHolder holder, T o);
	}

	public interface CallBack<T> {
		View getView(int position, View convertView, ViewHolder holder, T o);
	}

	public interface RecyclerCallBack<T> {
		void bindViewHolder(int position, RecyclerViewHolder holder, T o);
	}

	public interface FullRecyclerCallBack<T> {

		int getItemViewType(int position);

		void bindViewHolder(int position, RecyclerViewHolder holder, T o);
	}

	public interface PageCallBack<T> {
		void bindPage(int position, View view, T o);
	}

	public interface FragmentPagerCallBack {
		Fragment getFragment(int position);
	}

	public interface FullFragmentPagerCallBack {
		Fragment getFragment(int position);

		String getTitle(int position);
	}
}
