/*
 * Drives the post-detail list. Position 0 is a header holder that renders the post's description
 * as HTML, later rows are comment views, and a row whose comment id is ID_FOOTER_NOMORE is drawn
 * as the no-more footer. The view types 3, 4 and 9 chosen in getItemViewType must match the cases
 * in onCreateViewHolder, and the header count of 1 shifts each comment row back by one when
 * binding. Sort toggles go to the hosting VideoDetailActivity and are reported to Sensors and
 * UMeng analytics. State such as postsInfo and middleHolder comes from HotCommentListAdapter.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.ixrotro.android.tapai.MainPageController;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.TapaiApplication;
import com.ixrotro.android.tapai.data.http.model.response.JumpParams;
import com.ixrotro.android.tapai.thirdpart.sensors.SensorsUtil;
import com.ixrotro.android.tapai.thirdpart.umeng.UMengAnalyticsUtil;
import com.ixrotro.android.tapai.ui.activity.VideoDetailActivity;
import com.ixrotro.android.tapai.ui.adapter.comment.BaseCommentListAdapter;
import com.ixrotro.android.tapai.ui.adapter.comment.HotCommentListAdapter;
import com.ixrotro.android.tapai.utils.EncodeUtils;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.ixrotro.android.tapai.utils.StringUtil;
import com.ixrotro.android.tapai.utils.TextViewLinkSpanUtil;

import java.util.HashMap;

import org.sufficientlysecure.htmltextview.HtmlResImageGetter;
import org.sufficientlysecure.htmltextview.HtmlTVUtils;
import org.sufficientlysecure.htmltextview.HtmlTextView;

public class VideoDetailAdapter extends HotCommentListAdapter {

    private static final String TAG = VideoDetailAdapter.class.getSimpleName();
    /**
     * Used as the page label for Sensors button tracking and as the source page when a description
     * link opens another page.
     */
    String pageName = "帖子详情";

    public VideoDetailAdapter(VideoDetailActivity mBtnListener) {
        super(mBtnListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LogUtil.debug("onCreateViewHolder", "parent:" + parent + ", viewType:" + viewType);
        // Any type other than 3 or 9, including 4, falls through to a comment row view.
        switch (viewType) {
            case 3: {
                return new VideoDetailMiddleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.include_imgtxt_details_middle, parent, false));
            }
            case 9: {
                return new BaseCommentListAdapter.FooterHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.include_list_nomore_footer, parent, false));
            }
        }
        return new BaseCommentListAdapter.CommentViewHolder(new BaseCommentListAdapter.CommCommentItemView(parent.getContext(), this));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The header is kept in the inherited middleHolder field before it is bound. The footer is
        // always bound with the last item, and comment rows subtract the header count, so adapter
        // position 1 binds items[0].
        if (holder instanceof MiddleHolder) {
            middleHolder = (MiddleHolder) holder;
            ((MiddleHolder) holder).bind();
        } else if (holder instanceof BaseCommentListAdapter.FooterHolder) {
            ((BaseCommentListAdapter.FooterHolder) holder).bind(comments.get(comments.size() - 1));
        } else {
            ((BaseCommentListAdapter.CommentViewHolder) holder).bind(comments.get(position - getHeaderCount()), position);
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header (3); for other positions the comment there decides
        // between footer (9) and normal comment (4).
        return position == 0 ? 3 : ("ID_FOOTER_NOMORE".equals(getComment(position).getComment_id()) ? 9 : 4);
    }

    @Override
    protected void setLoadingState(boolean isSortOrder) {
        // The activity is told first; the call below only records analytics.
        postDetailActivity.loadComments(false, isSortOrder);
        setCommentSortOrder(isSortOrder);
    }


    /**
     * Only reports the choice: true maps to asc and false to desc. The choice is sent as a Sensors
     * button click and as the UMeng CommentSort event with a sort parameter.
     */
    private void setCommentSortOrder(boolean isSortOrder) {
        String sort = isSortOrder ? "asc" : "desc";
        SensorsUtil.trackButtonClick(pageName, isSortOrder ? "正序查看评论" : "倒序查看评论");
        HashMap<String, String> map = new HashMap<>();
        map.put("sort", sort);
        UMengAnalyticsUtil.onEvent(TapaiApplication.getInstance(), "CommentSort", map);
    }

    @Override
    public void onViewAttached(View view) {
        // Both hooks cast the view to CheckBox before handing it to the activity, so they expect
        // CheckBox views.
        postDetailActivity.showOwnerOnly((CheckBox) view, false);
    }

    @Override
    public void onViewDetached(View view) {
        postDetailActivity.showAllCommentsTab((CheckBox) view, false);
    }


    @Override
    protected String getAdPlaceType() {
        return "1";
    }

    @Override
    protected int getHeaderCount() {
        return 1;
    }

    /**
     * Only the exact string 1 counts; with the literal on the left, a null flag gives false.
     * postsInfo itself must be set.
     */
    private boolean isAnonymous() {
        return "1".equals(postsInfo.getAnonymous());
    }


    /**
     * Header holder that adds the author link and description text on top of the base header
     * binding.
     */
    public class VideoDetailMiddleHolder extends MiddleHolder {

        public VideoDetailMiddleHolder(View itemView) {
            super(itemView);
        }


        /**
         * Runs the base binding first, then fills the description view.
         */
        @Override
        public void bind() {
            super.bind();
            initSortListener();
        }

        /**
         * Despite its name, it builds the description HTML and its link handlers. It does nothing
         * until postsInfo is loaded.
         */
        private void initSortListener() {
            if (postsInfo == null) {
                return;
            }

            try {
                videoDescTV.setVisibility(View.VISIBLE);
                String descHtml = HtmlTVUtils.lineBreaksToHtml(VideoDetailActivity.updateFollowButton(postsInfo.getInfo().getVideo_desc()));
                String name = postsInfo.getName();
                if (isAnonymous()) {
                    name = name + "(化名)";
                }
                // The colon follows the name only when there is description text. For example,
                // anonymous name Ann with text hi gives Ann(化名): followed by hi, and with no text
                // just Ann(化名).
                String nameLabel = name + (TextUtils.isEmpty(descHtml) ? "" : ": ");
                // The name is wrapped in a user-home link that carries the poster's uid; the click
                // handler below turns it into a page jump.
                String virtualName = "<a href='http://www.userHome.com?pcode=UserHomePG&uid=" + postsInfo.getUid() + "'>" + nameLabel + "</a>";

                // The author link is put in front only when hasPlayInfo is false for the post.
                if (!hasPlayInfo(postsInfo)) {
                    descHtml = virtualName + descHtml;
                }

                // An empty result can only occur when the link was not put in front, and it hides
                // the view.
                if (StringUtil.isEmpty(descHtml)) {
                    videoDescTV.setVisibility(View.GONE);
                } else {
                    videoDescTV.setVisibility(View.VISIBLE);
                }
                videoDescTV.setHtml(descHtml, new HtmlResImageGetter(videoDescTV), new HtmlTextView.OnLinkTextClickedListener() {
                    @Override
                    public void onLinkTextClicked(String url) {
                        // Link query parameters pick the target page by pcode. A non-empty webUrl
                        // is URL-decoded as UTF-8 before it is passed on, and the jump is recorded
                        // as coming from pageName before the page starts.
                        HashMap<String, Object> extraMap = TextViewLinkSpanUtil.parseLinkParams(url);
                        String pcode = (String) extraMap.get("pcode");
                        if (extraMap.get("webUrl") != null && !TextUtils.isEmpty((String) extraMap.get("webUrl"))) {
                            extraMap.put("webUrl", EncodeUtils.urlDecode((String) extraMap.get("webUrl"), "UTF-8"));
                        }
                        MainPageController.attachFromPage(new JumpParams(pcode, extraMap), pageName);
                        MainPageController.startPage(itemView.getContext(), pcode, extraMap);
                    }

                    // Links with the user-home prefix are drawn without an underline; the paint
                    // for every other link is left untouched.
                    @Override
                    public void updateLinkDrawState(TextPaint textPaint, String url) {
                        //去掉用户名下划线
                        if (url.startsWith("http://www.userHome.com")) {
                            textPaint.setUnderlineText(false);
                        }
                    }
                });


                videoDescTV.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Returning false leaves the touch unconsumed, so link clicks still work
                        // after clearReplay runs.
                        clearReplay();
                        return false;
                    }
                });


            } catch (Exception e) {
                // Any exception while building the text is only logged, and whatever visibility
                // was set before the failure stays.
                LogUtil.error(TAG, e);
            }

        }
    }
}
