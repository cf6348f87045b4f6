/*
 * Binds views from source into fields of UserHomeActivity and routes clicks on eight views to its
 * onViewClicked method. The constructor looks up each view by resource id through Butter Knife's
 * Utils helpers, which throw if a required view is missing or has the wrong type. It also loads
 * the daren drawable from the source view's context. The eight clickable views are kept in this
 * object so that unbind can later detach their listeners, after it has cleared every view field it
 * set on the activity. The constructor runs once on the UI thread, and unbind may be called only
 * once.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.ui.custom.views.StateView;
import com.ixrotro.android.tapai.ui.dialoglayout.ReturnTopBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserHomeActivity_ViewBinding implements Unbinder {
	/**
	 * Activity whose fields this binding fills; unbind sets it to null, which is how a second
	 * unbind call is detected.
	 */
	private UserHomeActivity target;

	/**
	 * This and the next seven fields hold the clickable views so unbind can remove their listeners
	 * after the activity's fields are nulled; followCountLay and fansCountLay are stored on no
	 * activity field, so these are the only references to them here.
	 */
	private View moreBtnView;
	private View userHeaderIMGView;
	private View editUserinfosTVView;
	private View userIntroTVView;
	private View myAssetsTVView;
	private View followTVView;
	private View followCountLayView;
	private View fansCountLayView;

	@UiThread
	public UserHomeActivity_ViewBinding(final UserHomeActivity target, View source) {
		this.target = target;

		target.headerTitlebarIMG = Utils.findRequiredViewAsType(source, R.id.headerTitlebarIMG, "field 'headerTitlebarIMG'", ImageView.class);
		target.titleBarUserHeaderLay = Utils.findRequiredViewAsType(source, R.id.titleBarUserHeaderLay, "field 'titleBarUserHeaderLay'", LinearLayout.class);
		// Clickable views are looked up in two steps: findRequiredView returns the plain View that
		// is kept for unbinding and used for the listener, then castView checks that it is an
		// ImageView before it is stored on the activity. The description string names both the
		// field and the method, so an error message says which binding failed.
		View moreBtn = Utils.findRequiredView(source, R.id.moreBtn, "field 'moreBtn' and method 'onViewClicked'");
		target.moreBtn = Utils.castView(moreBtn, R.id.moreBtn, "field 'moreBtn'", ImageView.class);
		this.moreBtnView = moreBtn;
		// DebouncingOnClickListener ignores further clicks, across all such listeners, until a
		// re-enable posted to the main thread runs, so a quick double tap reaches onViewClicked
		// only once.
		moreBtn.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				// Every listener passes the clicked view through unchanged, so onViewClicked has
				// to tell the eight cases apart by view id.
				target.onViewClicked(clickedView);
			}
		});
		target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
		View userHeaderIMG = Utils.findRequiredView(source, R.id.userHeaderIMG, "field 'userHeaderIMG' and method 'onViewClicked'");
		target.userHeaderIMG = Utils.castView(userHeaderIMG, R.id.userHeaderIMG, "field 'userHeaderIMG'", CircleImageView.class);
		this.userHeaderIMGView = userHeaderIMG;
		userHeaderIMG.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onViewClicked(clickedView);
			}
		});
		target.userNameTV = Utils.findRequiredViewAsType(source, R.id.userNameTV, "field 'userNameTV'", TextView.class);
		View editUserinfosTV = Utils.findRequiredView(source, R.id.editUserinfosTV, "field 'editUserinfosTV' and method 'onViewClicked'");
		target.editUserinfosTV = Utils.castView(editUserinfosTV, R.id.editUserinfosTV, "field 'editUserinfosTV'", TextView.class);
		this.editUserinfosTVView = editUserinfosTV;
		editUserinfosTV.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onViewClicked(clickedView);
			}
		});
		View userIntroTV = Utils.findRequiredView(source, R.id.userIntroTV, "field 'userIntroTV' and method 'onViewClicked'");
		target.userIntroTV = Utils.castView(userIntroTV, R.id.userIntroTV, "field 'userIntroTV'", TextView.class);
		this.userIntroTVView = userIntroTV;
		userIntroTV.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onViewClicked(clickedView);
			}
		});
		View myAssetsTV = Utils.findRequiredView(source, R.id.myAssetsTV, "field 'myAssetsTV' and method 'onViewClicked'");
		target.myAssetsTV = Utils.castView(myAssetsTV, R.id.myAssetsTV, "field 'myAssetsTV'", TextView.class);
		this.myAssetsTVView = myAssetsTV;
		myAssetsTV.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onViewClicked(clickedView);
			}
		});
		View followTV = Utils.findRequiredView(source, R.id.followTV, "field 'followTV' and method 'onViewClicked'");
		target.followTV = Utils.castView(followTV, R.id.followTV, "field 'followTV'", TextView.class);
		this.followTVView = followTV;
		followTV.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onViewClicked(clickedView);
			}
		});
		target.fansTV = Utils.findRequiredViewAsType(source, R.id.fansTV, "field 'fansTV'", TextView.class);
		target.followCountTV = Utils.findRequiredViewAsType(source, R.id.followCountTV, "field 'followCountTV'", TextView.class);
		target.zanCountTV = Utils.findRequiredViewAsType(source, R.id.zanCountTV, "field 'zanCountTV'", TextView.class);
		// Two sets of three radio buttons and two radio groups are bound, one set with the 4Top
		// suffix; this binding only looks them up and attaches no listeners to them.
		target.myVedioRB = Utils.findRequiredViewAsType(source, R.id.myVedioRB, "field 'myVedioRB'", RadioButton.class);
		target.hideNameVedioRB = Utils.findRequiredViewAsType(source, R.id.hideNameVedioRB, "field 'hideNameVedioRB'", RadioButton.class);
		target.lovedVedioRB = Utils.findRequiredViewAsType(source, R.id.lovedVedioRB, "field 'lovedVedioRB'", RadioButton.class);
		target.myVedioRB4Top = Utils.findRequiredViewAsType(source, R.id.myVedioRB4Top, "field 'myVedioRB4Top'", RadioButton.class);
		target.hideNameVedioRB4Top = Utils.findRequiredViewAsType(source, R.id.hideNameVedioRB4Top, "field 'hideNameVedioRB4Top'", RadioButton.class);
		target.lovedVedioRB4Top = Utils.findRequiredViewAsType(source, R.id.lovedVedioRB4Top, "field 'lovedVedioRB4Top'", RadioButton.class);
		target.recylerView = Utils.findRequiredViewAsType(source, R.id.recylerView, "field 'recylerView'", RecyclerView.class);
		// userHeaderLay is stored as a plain View, with no castView type check.
		target.userHeaderLay = Utils.findRequiredView(source, R.id.userHeaderLay, "field 'userHeaderLay'");
		target.vedioRG = Utils.findRequiredViewAsType(source, R.id.vedioRG, "field 'vedioRG'", RadioGroup.class);
		target.vedioRG4Top = Utils.findRequiredViewAsType(source, R.id.vedioRG4Top, "field 'vedioRG4Top'", RadioGroup.class);
		target.loadMoreProgressIMG = Utils.findRequiredViewAsType(source, R.id.loadMoreProgressIMG, "field 'loadMoreProgressIMG'", ImageView.class);
		// This id and the next four differ from their field names (rtv_return_top and the
		// userHome_ prefixes), so renaming an id in the layout means changing it here too.
		target.returnTopBar = Utils.findRequiredViewAsType(source, R.id.rtv_return_top, "field 'returnTopBar'", ReturnTopBar.class);
        target.tvFansNums = Utils.findRequiredViewAsType(source,R.id.userHome_tvFansNums,"field 'tvFansNums'",TextView.class);
        target.stateView = Utils.findRequiredViewAsType(source, R.id.userHome_stateView,"field 'stateView'",StateView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.userHome_refreshLayout,"field 'refreshLayout'",SmartRefreshLayout.class);
        target.ivDaRen = Utils.findRequiredViewAsType(source, R.id.userHome_ivDaRen,"field 'ivDaRen'",ImageView.class);
		// followCountLay and fansCountLay are bound only for their click handler: the description
		// string mentions just the method, and the one local view is reused for both lookups.
		View view;
		view = Utils.findRequiredView(source, R.id.followCountLay, "method 'onViewClicked'");
		this.followCountLayView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onViewClicked(clickedView);
			}
		});
		view = Utils.findRequiredView(source, R.id.fansCountLay, "method 'onViewClicked'");
		this.fansCountLayView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onViewClicked(clickedView);
			}
		});

        // The drawable is resolved through the source view's context with ContextCompat, once per
        // bind.
        Context context = source.getContext();
        target.darenDraw = ContextCompat.getDrawable(context, R.drawable.daren);
	}

	@Override
	@CallSuper
	public void unbind() {
		UserHomeActivity target = this.target;
		// A second unbind finds target already null and fails at once instead of touching fields
		// that were already cleared.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.headerTitlebarIMG = null;
		target.titleBarUserHeaderLay = null;
		target.moreBtn = null;
		target.scrollView = null;
		target.userHeaderIMG = null;
		target.userNameTV = null;
		target.editUserinfosTV = null;
		target.userIntroTV = null;
		target.myAssetsTV = null;
		target.followTV = null;
		target.fansTV = null;
		target.followCountTV = null;
		target.zanCountTV = null;
		target.myVedioRB = null;
		target.hideNameVedioRB = null;
		target.lovedVedioRB = null;
		target.myVedioRB4Top = null;
		target.hideNameVedioRB4Top = null;
		target.lovedVedioRB4Top = null;
		target.recylerView = null;
		target.userHeaderLay = null;
		target.vedioRG = null;
		target.vedioRG4Top = null;
		target.loadMoreProgressIMG = null;
		target.returnTopBar = null;
        target.tvFansNums = null;
        target.stateView = null;
        target.refreshLayout = null;
        target.ivDaRen = null;

		// The anonymous listeners capture target, so removing them keeps the views from holding
		// the activity after unbinding.
		moreBtnView.setOnClickListener(null);
		moreBtnView = null;
		userHeaderIMGView.setOnClickListener(null);
		userHeaderIMGView = null;
		editUserinfosTVView.setOnClickListener(null);
		editUserinfosTVView = null;
		userIntroTVView.setOnClickListener(null);
		userIntroTVView = null;
		myAssetsTVView.setOnClickListener(null);
		myAssetsTVView = null;
		followTVView.setOnClickListener(null);
		followTVView = null;
		followCountLayView.setOnClickListener(null);
		followCountLayView = null;
		fansCountLayView.setOnClickListener(null);
		fansCountLayView = null;
	}
}
