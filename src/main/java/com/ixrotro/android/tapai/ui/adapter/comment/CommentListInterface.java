/*
 * Callbacks that a comment list host implements for its item views: comment clicks, long presses,
 * deletions and position removals. It also exposes host-held state for the voice view currently
 * playing and the comment currently being replied to.
 */
package com.ixrotro.android.tapai.ui.adapter.comment;

import android.widget.ImageView;

import com.ixrotro.android.tapai.data.http.model.response.CommentItem;
import com.ixrotro.android.tapai.ui.custom.views.VoiceTubeWidget;

public interface CommentListInterface {

    void onCommentClicked(CommentItem commentItem);

    void refreshList();

    void onCommentDeleted(CommentItem item);

    void onCommentLongClicked(CommentItem item);

    void onItemRemoved(int position);

    ImageView getCurPlayVoiceView();

    void setCurPlayVoiceView(ImageView curPlayVoiceView);

    VoiceTubeWidget getVoiceTubeWidget();

    CommentItem getCurReplayDest();

    void setCurReplayDest(CommentItem curReplayDest);
}
