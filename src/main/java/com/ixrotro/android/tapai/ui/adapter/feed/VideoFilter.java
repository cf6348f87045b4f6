/*
 * Evens out two-column runs in a video feed list by inserting placeholder items. Each show-mode-5
 * item is stacked into the shorter column, using its height at itemWidth. When a run ends, or the
 * list ends inside one, a show-mode-11 filler goes into the shorter column if the columns differ
 * by more than a quarter of the screen width. The heights of a trailing run are kept so a later
 * continuous call resumes from them.
 */
package com.ixrotro.android.tapai.ui.adapter.feed;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.response.MainVedioListItem;
import com.ixrotro.android.tapai.utils.CollectionUtils;
import com.ixrotro.android.tapai.utils.DeviceUtil;
import com.ixrotro.android.tapai.utils.PixUtils;
import com.ixrotro.android.tapai.utils.ViewUtils;

import java.util.List;

public class VideoFilter {
    /**
     * VideoItemHolder sizes covers with this same width, so the heights summed here match what is
     * drawn.
     */
    public static final int itemWidth = DeviceUtil.getScreenWidth() - PixUtils.dp2px(27f);
    private static final int gapThreshold = DeviceUtil.getScreenWidth() / 4;
    public static final int maxHeight = DeviceUtil.getScreenHeight() * 3 / 5;
    private int leftHeight, rightHeight;

    public void insertPlaceholders(List<MainVedioListItem> itemList, boolean continuous) {
        if (CollectionUtils.isEmpty(itemList)) {
            return;
        }

        if (!continuous) {
            leftHeight = 0;
            rightHeight = 0;
        }

        int tempLeftHeight = 0, tempRightHeight = 0;
        if (rightHeight > 0 || leftHeight > 0) {
            tempLeftHeight = leftHeight;
            tempRightHeight = rightHeight;
        }

        boolean preIsTwoColumn = false;
        int size = itemList.size();
        for (int i = 0; i < size; i++) {
            MainVedioListItem item = itemList.get(i);
            if (null == item) {
                continue;
            }

            if (item.getShow_mode() == 5) {
                int width = item.getImage_width();
                int height = item.getImage_height();
                int LH = ViewUtils.calculateSize(itemWidth, width, height)[1];

                if (tempLeftHeight > tempRightHeight) {
                    tempRightHeight += LH;
                } else {
                    tempLeftHeight += LH;
                }

                preIsTwoColumn = true;
            } else {
                if (preIsTwoColumn) {
                    int gap = Math.abs(tempLeftHeight - tempRightHeight);
                    if (gap > gapThreshold) {
                        if (tempLeftHeight > tempRightHeight) {
                            // The left column is taller, so the filler goes on the right. For
                            // example, if a quarter of the screen width is 270 px, left 800 and
                            // right 400 give a gap of 400 and a 400 px right placeholder placed
                            // before this item.
                            itemList.add(i, createPlaceholder(gap, false));
                        } else {
                            itemList.add(i, createPlaceholder(gap, true));
                        }

                        // The insert pushed the current item to i + 1. Raising size and i keeps
                        // the loop from visiting that item twice.
                        size += 1;
                        i++;
                    }
                }

                leftHeight = 0;
                rightHeight = 0;
                tempLeftHeight = 0;
                tempRightHeight = 0;
                preIsTwoColumn = false;
            }
        }

        // The list ends inside a two-column run, so its heights are saved for the next continuous
        // call. The placeholder appended below is not counted in them.
        if (preIsTwoColumn) {
            leftHeight = tempLeftHeight;
            rightHeight = tempRightHeight;

            int gap = Math.abs(tempLeftHeight - tempRightHeight);
            if (gap > gapThreshold) {
                if (tempLeftHeight > tempRightHeight) {
                    itemList.add(createPlaceholder(gap, false));
                } else {
                    itemList.add(createPlaceholder(gap, true));
                }
            }
        }
    }

    private MainVedioListItem createPlaceholder(int height, boolean isLeftPlaceholder) {
        MainVedioListItem tempHolder = new MainVedioListItem();
        tempHolder.setImage_width((int) (itemWidth / 2));
        // Height is capped at three fifths of the screen height, so a very large gap is only
        // partly filled.
        tempHolder.setImage_height(height > maxHeight ? maxHeight : height);
        if (isLeftPlaceholder) {
            tempHolder.setImg_number(R.drawable.empty_video_left_bg);
        } else {
            tempHolder.setImg_number(R.drawable.empty_video_right_bg);
        }

        tempHolder.setShow_mode(11);
        return tempHolder;
    }
}
