/*
 * Connects the views of an inflated publish-screen layout to fields of a VideoPublishActivity and
 * routes their clicks back into it, following the ButterKnife Unbinder pattern. The constructor
 * resolves each view by resource id under the given source view and casts it to the field's
 * declared type. For nine clickable views it also installs a debouncing listener that forwards to
 * onViewClicked, or to clickClear for the clear button. The binding keeps the activity and those
 * nine views as shared state, so that unbind can later null every injected field and detach each
 * listener. Construct it once after the layout exists, and call unbind at most once.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.ui.custom.views.EditCoverBar;
import com.ixrotro.android.tapai.ui.custom.views.VideoPublishMusicSelectView;
import com.ixrotro.android.tapai.ui.custom.widget.DragLinearLayout;
import com.ixrotro.android.tapai.ui.custom.widget.ShapeImageView;

import me.wcy.lrcview.LrcView;

public class VideoPublishActivity_ViewBinding implements Unbinder {
    /**
     * Activity receiving the injected views; it is non-null from construction until unbind, which
     * uses null as the marker that the bindings were already cleared.
     */
    private VideoPublishActivity target;

    /**
     * Views that received click listeners, kept apart from the activity's fields so that unbind
     * can still detach their listeners after those fields are nulled; each is assigned once in the
     * constructor.
     */
    private View pushRecordBackView;
    private View videoMusicLayView;
    private View videoCoverTvView;
    private View videoDeseTvView;
    private View videoSaveTvView;
    private View asnonymousTvView;
    private View publishBtnView;
    private View clearBtnView;
    private View videoPublishLlSelectStickerView;

    /**
     * Must run on the UI thread. A failed lookup throws from ButterKnife's Utils partway through,
     * so the activity is left partly bound, with the earlier fields already set and no binding
     * object returned to undo them.
     */
    @UiThread
    public VideoPublishActivity_ViewBinding(VideoPublishActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws instead of returning null when the id is absent or the
        // view is not of the given class; the quoted description only shapes that error message.
        target.mSurfaceView = Utils.findRequiredViewAsType(source, R.id.push_play_view, "field 'mSurfaceView'", SurfaceView.class);
        target.mDisplayView = Utils.findRequiredViewAsType(source, R.id.tex_display_view, "field 'mDisplayView'", TextureView.class);
        // Reused scratch variable for each clickable view: it is looked up untyped first, so the
        // same instance can be cast into the activity field and also kept for listener removal.
        View view;
        view = Utils.findRequiredView(source, R.id.push_record_back, "field 'pushRecordBack' and method 'onViewClicked'");
        target.pushRecordBack = Utils.castView(view, R.id.push_record_back, "field 'pushRecordBack'", TextView.class);
        pushRecordBackView = view;
        // The debouncing listener drops clicks on any debounced view that arrive before the
        // re-enable callback of the previously handled click has run on the main looper, so a
        // quick double tap does not run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view is passed through so that onViewClicked can tell apart the
                // eight sources that share it.
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.video_musicLay, "field 'videoMusicLay' and method 'onViewClicked'");
        target.videoMusicLay = Utils.castView(view, R.id.video_musicLay, "field 'videoMusicLay'", LinearLayout.class);
        videoMusicLayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Display-only views such as this text and the image below get no listener, so they are
        // not kept in a binding field.
        target.videoMusicTv = Utils.findRequiredViewAsType(source, R.id.video_musicTv, "field 'videoMusicTv'", TextView.class);
        target.videoMusicIm = Utils.findRequiredViewAsType(source, R.id.video_musicIm, "field 'videoMusicIm'", ShapeImageView.class);
        view = Utils.findRequiredView(source, R.id.video_coverTv, "field 'videoCoverTv' and method 'onViewClicked'");
        target.videoCoverTv = Utils.castView(view, R.id.video_coverTv, "field 'videoCoverTv'", TextView.class);
        videoCoverTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.video_deseTv, "field 'videoDeseTv' and method 'onViewClicked'");
        target.videoDeseTv = Utils.castView(view, R.id.video_deseTv, "field 'videoDeseTv'", TextView.class);
        videoDeseTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.video_save, "field 'videoSaveTv' and method 'onViewClicked'");
        target.videoSaveTv = Utils.castView(view, R.id.video_save, "field 'videoSaveTv'", TextView.class);
        videoSaveTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.anonymous_tv, "field 'asnonymousTv' and method 'onViewClicked'");
        target.asnonymousTv = Utils.castView(view, R.id.anonymous_tv, "field 'asnonymousTv'", TextView.class);
        asnonymousTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.lrcView = Utils.findRequiredViewAsType(source, R.id.lrcView, "field 'lrcView'", LrcView.class);
        view = Utils.findRequiredView(source, R.id.publishBtn, "field 'publishBtn' and method 'onViewClicked'");
        target.publishBtn = Utils.castView(view, R.id.publishBtn, "field 'publishBtn'", ImageView.class);
        publishBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.bottomLay = Utils.findRequiredViewAsType(source, R.id.bottom_lay, "field 'bottomLay'", ViewGroup.class);
        target.btmMusicLay = Utils.findRequiredViewAsType(source, R.id.btmMusicLay, "field 'btmMusicLay'", VideoPublishMusicSelectView.class);
        target.topbarLay = Utils.findRequiredViewAsType(source, R.id.topbar_lay, "field 'topbarLay'", ViewGroup.class);
        target.topOperatelay = Utils.findRequiredViewAsType(source, R.id.topOperatelay, "field 'topOperatelay'", ViewGroup.class);
        // ctrlLayout is bound as a plain View, so no cast happens and a view of any type with this
        // id is accepted.
        target.ctrlLayout = Utils.findRequiredView(source, R.id.ctrl_layout, "field 'ctrlLayout'");
        target.addText = Utils.findRequiredViewAsType(source, R.id.add_text, "field 'addText'", EditText.class);
        target.editCoverBar = Utils.findRequiredViewAsType(source, R.id.ecb_cover, "field 'editCoverBar'", EditCoverBar.class);
        target.dragLayout = Utils.findRequiredViewAsType(source, R.id.drag_layout, "field 'dragLayout'", FrameLayout.class);
        target.addTextLayer = Utils.findRequiredViewAsType(source, R.id.add_text_lay, "field 'addTextLayer'", DragLinearLayout.class);
        // The view with id add_text_image becomes clearBtn and, unlike the other clickable views,
        // dispatches to clickClear instead of onViewClicked.
        view = Utils.findRequiredView(source, R.id.add_text_image, "field 'clearBtn' and method 'clickClear'");
        // Assigned without castView because the field accepts a plain View.
        target.clearBtn = view;
        clearBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickClear(v);
            }
        });
        target.hidden = Utils.findRequiredViewAsType(source, R.id.tv_hidden, "field 'hidden'", TextView.class);
        target.videoPublishIvSelectSticker = Utils.findRequiredViewAsType(source, R.id.videoPublish_ivSelectSticker, "field 'videoPublishIvSelectSticker'", ShapeImageView.class);
        target.videoPublishTvSelectSticker = Utils.findRequiredViewAsType(source, R.id.videoPublish_tvSelectSticker, "field 'videoPublishTvSelectSticker'", TextView.class);
        view = Utils.findRequiredView(source, R.id.videoPublish_llSelectSticker, "field 'videoPublishLlSelectSticker' and method 'onViewClicked'");
        target.videoPublishLlSelectSticker = Utils.castView(view, R.id.videoPublish_llSelectSticker, "field 'videoPublishLlSelectSticker'", LinearLayout.class);
        videoPublishLlSelectStickerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * CallSuper requires any subclass that overrides unbind to call this implementation.
     */
    @Override
    @CallSuper
    public void unbind() {
        VideoPublishActivity target = this.target;
        // A second call to unbind fails here, before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so the guard above trips on any later call, while the remaining steps keep
        // working through the local copy.
        this.target = null;

        // Nulling the activity's view fields drops its references to the view hierarchy; any
        // activity code that reads these fields after unbind will see null.
        target.mSurfaceView = null;
        target.mDisplayView = null;
        target.pushRecordBack = null;
        target.videoMusicLay = null;
        target.videoMusicTv = null;
        target.videoMusicIm = null;
        target.videoCoverTv = null;
        target.videoDeseTv = null;
        target.videoSaveTv = null;
        target.asnonymousTv = null;
        target.lrcView = null;
        target.publishBtn = null;
        target.bottomLay = null;
        target.btmMusicLay = null;
        target.topbarLay = null;
        target.topOperatelay = null;
        target.ctrlLayout = null;
        target.addText = null;
        target.editCoverBar = null;
        target.dragLayout = null;
        target.addTextLayer = null;
        target.clearBtn = null;
        target.hidden = null;
        target.videoPublishIvSelectSticker = null;
        target.videoPublishTvSelectSticker = null;
        target.videoPublishLlSelectSticker = null;

        // Each anonymous listener captured the activity through the constructor's target
        // parameter, so removing the listeners stops the views from keeping the activity
        // reachable.
        pushRecordBackView.setOnClickListener(null);
        pushRecordBackView = null;
        videoMusicLayView.setOnClickListener(null);
        videoMusicLayView = null;
        videoCoverTvView.setOnClickListener(null);
        videoCoverTvView = null;
        videoDeseTvView.setOnClickListener(null);
        videoDeseTvView = null;
        videoSaveTvView.setOnClickListener(null);
        videoSaveTvView = null;
        asnonymousTvView.setOnClickListener(null);
        asnonymousTvView = null;
        publishBtnView.setOnClickListener(null);
        publishBtnView = null;
        clearBtnView.setOnClickListener(null);
        clearBtnView = null;
        videoPublishLlSelectStickerView.setOnClickListener(null);
        videoPublishLlSelectStickerView = null;
    }
}
