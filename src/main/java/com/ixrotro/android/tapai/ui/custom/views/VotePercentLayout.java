/*
 * Shows two vote counts as a pair of vertical bars with percentage labels, inflating its child
 * layout during construction. Both public setters pass into applyVotes, which turns the counts
 * into whole percentages and bar heights taken from the view's fixed layout height minus
 * reservedHeight. It then either sets the bars at once or animates each one up from zero.
 * applyVotes also picks win or fail drawables for the bars, and shows the left or right decoration
 * images depending on haveJoin. updateBar is the one place that writes label text and bar heights.
 */
package com.ixrotro.android.tapai.ui.custom.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.utils.PixUtils;

public class VotePercentLayout extends LinearLayout {


    private TextView leftPercentText;
    private ImageView leftRangeView;
    private TextView rightPercentText;
    private ImageView rightRangeView;
    private ImageView leftBgView, leftTopView, rightTopView, rightBgView;
    /**
     * Pixels taken off the view's layout height before the rest is shared between the two bars.
     */
    private int reservedHeight = PixUtils.dp2px(98.0F);
    /**
     * Added to every bar height in updateBar, so a bar at 0% still shows this many pixels.
     */
    private int barOffset = PixUtils.dp2px(4.0F);
    private boolean initialized;

    public VotePercentLayout(Context context) {
        super(context);
        initView();
    }

    public VotePercentLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VotePercentLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Guards against inflating layout_vote_percent into this view a second time.
        if (initialized) {
            return;
        }

        initialized = true;

        // With attachToRoot true, the inflated children are added directly to this LinearLayout,
        // which is why the findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_vote_percent, this, true);
        leftPercentText = (TextView) findViewById(R.id.tv_left_percent);
        leftRangeView = (ImageView) findViewById(R.id.tv_left_percent_range);
        rightPercentText = (TextView) findViewById(R.id.tv_right_percent);
        rightRangeView = (ImageView) findViewById(R.id.tv_right_percent_range);
        leftBgView = (ImageView) findViewById(R.id.iv_anima_bg_left);
        leftTopView = (ImageView) findViewById(R.id.iv_anima_top_left);
        rightBgView = (ImageView) findViewById(R.id.iv_anima_bg_right);
        rightTopView = (ImageView) findViewById(R.id.iv_anima_top_right);
    }

    /**
     * Sets the bars without animation. isVoteBai only matters for a tie when haveJoin is true,
     * where it gives both bars the fail drawable.
     */
    public void setVotesInstant(int left, int right, boolean haveJoin, boolean isVoteBai) {
        applyVotes(left, right, haveJoin, isVoteBai, false);
    }

    /**
     * Animated variant. It always passes isVoteBai as false, so a tie with haveJoin true gives the
     * right bar the win drawable.
     */
    public void setVotes(int left, int right, boolean haveJoin) {
        applyVotes(left, right, haveJoin, false, true);
    }

    private void applyVotes(int left, int right, boolean haveJoin, boolean isVoteBai, boolean anim) {
        // Expects layout params with an explicit pixel height larger than reservedHeight; the
        // height is read from the params, not from the measured size.
        int totalHeight = getLayoutParams().height - reservedHeight;
        int leftBarHeight;
        int rightBarHeight;
        int leftPercent;
        int rightPercent;

        // When only one side has votes, that side gets 100% and the full totalHeight, and the
        // other side gets zero.
        if (left == 0 && right > 0) {
            rightPercent = 100;
            leftBarHeight = 0;
            leftPercent = 0;
            rightBarHeight = totalHeight;
        } else if (left > 0 && right == 0) {
            leftPercent = 100;
            leftBarHeight = totalHeight;
            rightPercent = 0;
            rightBarHeight = 0;
        } else if (left > 0 && right > 0) {
            // Example: left 1 and right 2 give leftPercentFloat 0.333, so leftPercent is 33 and
            // rightPercent is 67, and the labels add up to 100. With totalHeight 100 the bars are
            // 33 and 66, because each height is truncated separately.
            int sum = left + right;
            float leftPercentFloat = (float) left / sum;
            float rightPercentFloat = 1 - leftPercentFloat;
            leftPercent = (int) (leftPercentFloat * 100);
            leftBarHeight = (int) (totalHeight * leftPercentFloat);
            rightPercent = 100 - leftPercent;
            rightBarHeight = (int) (totalHeight * rightPercentFloat);
        } else {
            // Reached when both counts are zero, or when either count is negative: both labels and
            // both bars go to zero.
            leftBarHeight = 0;
            rightBarHeight = 0;
            leftPercent = 0;
            rightPercent = 0;
        }

        // The animated path ignores the bar heights computed above and works them out again from
        // the whole percentages.
        if (anim) {
            animateBars(leftPercent, rightPercent, totalHeight);
        } else {
            updateBar(true, leftPercent, leftBarHeight);
            updateBar(false, rightPercent, rightBarHeight);
        }

        // When haveJoin is true, the left background and top images are shown and the right ones
        // hidden; the drawables below depend on which count is larger.
        if (haveJoin) {

            // If left leads, the left background gets hong_bg, the left bar gets win and the right
            // bar gets fail.
            if (left > right) {
                leftBgView.setBackgroundResource(R.drawable.hong_bg);
                leftRangeView.setBackgroundResource(R.drawable.vote_percent_win);
                rightRangeView.setBackgroundResource(R.drawable.vote_percent_fail);
            } else if (left == right) {

                // On a tie, isVoteBai false gives the win drawable to the right bar; isVoteBai
                // true marks both bars as fail.
                if (!isVoteBai) {
                    rightRangeView.setBackgroundResource(R.drawable.vote_percent_win);
                    leftRangeView.setBackgroundResource(R.drawable.vote_percent_fail);
                    leftBgView.setBackgroundResource(R.drawable.bai_bg);
                } else {
                    leftBgView.setBackgroundResource(R.drawable.bai_bg);
                    leftRangeView.setBackgroundResource(R.drawable.vote_percent_fail);
                    rightRangeView.setBackgroundResource(R.drawable.vote_percent_fail);
                }
            } else {
                leftBgView.setBackgroundResource(R.drawable.bai_bg);
                leftRangeView.setBackgroundResource(R.drawable.vote_percent_fail);
                rightRangeView.setBackgroundResource(R.drawable.vote_percent_win);
            }


            leftBgView.setVisibility(VISIBLE);
            leftTopView.setVisibility(VISIBLE);
            rightTopView.setVisibility(INVISIBLE);
            rightBgView.setVisibility(INVISIBLE);

        } else {

            // When haveJoin is false the logic is mirrored on the right side. If right leads, its
            // background gets hong_bg and its bar gets the win drawable.
            if (left < right) {
                rightBgView.setBackgroundResource(R.drawable.hong_bg);
                rightRangeView.setBackgroundResource(R.drawable.vote_percent_win);
                leftRangeView.setBackgroundResource(R.drawable.vote_percent_fail);
            } else if (left == right) {

                if (!haveJoin) {
                    // On a tie with haveJoin false, the left bar gets win, the right bar gets fail
                    // and the right background gets bai_bg.
                    leftRangeView.setBackgroundResource(R.drawable.vote_percent_win);
                    rightRangeView.setBackgroundResource(R.drawable.vote_percent_fail);
                    rightBgView.setBackgroundResource(R.drawable.bai_bg);
                } else {
                    rightBgView.setBackgroundResource(R.drawable.bai_bg);
                    rightRangeView.setBackgroundResource(R.drawable.vote_percent_fail);
                    leftRangeView.setBackgroundResource(R.drawable.vote_percent_fail);
                }

            } else {
                rightBgView.setBackgroundResource(R.drawable.bai_bg);
                rightRangeView.setBackgroundResource(R.drawable.vote_percent_fail);
                leftRangeView.setBackgroundResource(R.drawable.vote_percent_win);
            }


            // Mirrors the joined case: the right decoration images are shown and the left ones
            // hidden.
            rightBgView.setVisibility(VISIBLE);
            rightTopView.setVisibility(VISIBLE);
            leftTopView.setVisibility(INVISIBLE);
            leftBgView.setVisibility(INVISIBLE);

        }

    }

    @NonNull
    private void animateBars(int leftPercent, int rightPercent, final int totalHeight) {
        // A side at 0% skips the animator and is set straight to a "0%" label with a height of
        // only barOffset.
        if (leftPercent > 0) {
            animateBar(true, leftPercent, totalHeight);
        } else {
            updateBar(true, 0, 0);
        }
        if (rightPercent > 0) {
            animateBar(false, rightPercent, totalHeight);
        } else {
            updateBar(false, 0, 0);
        }
    }

    /**
     * Counts from 0 up to percent over 666 ms and pushes each step through updateBar. The label
     * and the bar grow together.
     */
    private void animateBar(final boolean isLeft, int percent, final int totalHeight) {
        ValueAnimator animator = ValueAnimator.ofInt(0, percent);
        animator.setDuration(666L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int percent = (Integer) animation.getAnimatedValue();
                // Multiplying before dividing keeps integer precision. For example, totalHeight
                // 200 at step 37 gives 74 px, and the final step 75 gives 150 px.
                int barHeight = totalHeight * percent / 100;
                updateBar(isLeft, percent, barHeight);
            }
        });

        animator.start();
    }

    private void updateBar(boolean isLeft, int percent, int barHeight) {

        if (isLeft) {
            leftPercentText.setText(percent + "%");
            // The cast requires the range views' parent in layout_vote_percent to be a
            // LinearLayout. Setting the params again is what triggers the new height to be laid
            // out.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) leftRangeView.getLayoutParams();
            layoutParams.height = barHeight + barOffset;
            leftRangeView.setLayoutParams(layoutParams);
        } else {
            rightPercentText.setText(percent + "%");
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rightRangeView.getLayoutParams();
            layoutParams.height = barHeight + barOffset;
            rightRangeView.setLayoutParams(layoutParams);
        }
    }

}
