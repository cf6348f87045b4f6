/*
 * Shows cover-text items as checkable rows and keeps a list of the picked ones. Each tap flips an
 * item's isChick flag, updates that list and sends the newline-joined texts of the selection to
 * the default EventBus as a VideoCoverEvent. A pick is refused with a toast when the already
 * selected texts, after removeTimeTags, are longer than 50 characters. The selection list holds
 * item references, so removeDuplicates runs before each change and before the event is built.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.response.VideoCoverItem;
import com.ixrotro.android.tapai.modules.eventbus.VideoCoverEvent;
import com.ixrotro.android.tapai.modules.video.LocalPortliosVideoManager;
import com.ixrotro.android.tapai.utils.OnClickListenerWrapper;
import com.ixrotro.android.tapai.utils.ToastUtil;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class VideoCoverAdapter extends BaseRecycleAdapter<VideoCoverItem> {

    /**
     * Kept in tap order and separate from the isChick flags, which set the check state shown when
     * a row is rebound.
     */
    private List<VideoCoverItem> selectedItems = new ArrayList<>();//用来保存选中的标签

    public VideoCoverAdapter(Context context, List<VideoCoverItem> itemList) {
        super(context, itemList);
    }

    @Override
    protected void bindItemView(BaseViewHolder holder, final int position) {

        CheckBox textView = (CheckBox) holder.findViewById(R.id.video_cover_item_tv);

        LinearLayout cheackLay = (LinearLayout) holder.findViewById(R.id.chick_lay);
        VideoCoverItem item = items.get(position);
        textView.setText(LocalPortliosVideoManager.removeTimeTags(item.getVideoCoverText()));
        textView.setChecked(item.isChick());
        cheackLay.setOnClickListener(new OnClickListenerWrapper() {
            @Override
            protected void onSingleClick(View v) {
                // The flag is set before the limit check so the row redraws checked; on refusal it
                // is put back to false and the list is redrawn again.
                boolean isCheck = !item.isChick();
                item.setChick(isCheck);
                notifyDataSetChanged();
                if (isCheck){
                    // The length is measured on the selection before this item joins it, so with
                    // an empty selection a pick is always accepted.
                    if (selectedItems.size()>0 &&LocalPortliosVideoManager.removeTimeTags(  joinCoverTexts(selectedItems)).length()>50){
                        ToastUtil.show("封面最多可以显示50字");
                        item.setChick(false);
                        notifyDataSetChanged();
                        return;
                    }else {
                       removeDuplicates(selectedItems).add(item);
                    }

                }else {
                    removeDuplicates(selectedItems).remove(item);
                }
               // Sent after every accepted change, unchecks included; an empty selection yields an
               // empty string.
               EventBus.getDefault().post(new VideoCoverEvent(joinCoverTexts( removeDuplicates(selectedItems))));
            }
        });

    }

    /**
     * Drops repeats in place and keeps first-seen order through a LinkedHashSet, e.g. [A, B, A]
     * becomes [A, B]. It returns the same list object so callers can chain add or remove on it.
     * What counts as a repeat depends on VideoCoverItem's equals and hashCode.
     */
    public  List<VideoCoverItem> removeDuplicates(List<VideoCoverItem> list){
        Set<VideoCoverItem> orders=new LinkedHashSet<>(list);
        list.clear();
        list.addAll(orders);
        return list;
    }

    /**
     * Puts a newline between texts and none after the last, so a, b, c gives a\nb\nc and an empty
     * list gives an empty string. Raw texts are joined here; time tags are not removed.
     */
    private String joinCoverTexts(List<VideoCoverItem> coverItems){
        StringBuffer s = new StringBuffer();
        for (int i = 0; i < coverItems.size(); i++) {
            if (coverItems.size()==1||i==coverItems.size()-1){
                s.append(coverItems.get(i).getVideoCoverText());
            }else {
                s.append(coverItems.get(i).getVideoCoverText()).append("\n");
            }
        }

        return s.toString();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_video_cover;
    }
}
