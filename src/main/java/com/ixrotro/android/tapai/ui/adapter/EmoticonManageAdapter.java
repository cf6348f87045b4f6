/*
 * Shows collected emoticons, each with a checkbox, and tracks which are checked in checkedStates,
 * a list kept index-for-index with items. addAll and deleteChecked keep the two lists the same
 * length. Each checkbox toggle writes its state and then reports the model ids of every checked
 * bean to the listener given to setListener. deleteChecked removes all checked rows from both
 * lists at once.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.modules.emoticon.EmoticonBean;
import com.ixrotro.android.tapai.utils.ToastUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的表情-我的收藏管理Adapter
 */
public class EmoticonManageAdapter extends BaseRecycleAdapter<EmoticonBean> {
    /**
     * Entry i is the checked state of items[i]; items added other than through addAll leave this
     * list shorter, and get(position) then fails.
     */
    private List<Boolean> checkedStates = new ArrayList<>();
    /**
     * Must be set before any checkbox changes, since onCheckedChanged calls it without a null
     * check.
     */
    OnCheckedChangeListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public EmoticonManageAdapter(Context context) {
        super(context);
        // Seeds one false for each item the base constructor already holds.
        for (int i = 0; i < items.size(); i++) {
            checkedStates.add(false);
        }
    }

    @Override
    public void addAll(List datas) {
        // States are appended before the base list grows, on the assumption that super.addAll
        // appends the new items at the end.
        for (int i = 0; i < datas.size(); i++) {
            checkedStates.add(false);
        }
        super.addAll(datas);
    }

    @Override
    public int getItemViewType(int position) {
        EmoticonBean bean = (EmoticonBean) getItem(position);
        return bean.getItemType();
    }


    public void deleteChecked() {
        int deleteCount = 0;
        for (int i = 0; i < items.size(); i++) {
            // A null state counts as unchecked here.
            if (checkedStates.get(i) != null && checkedStates.get(i)) {
                checkedStates.remove(i);
                // The state is removed first so that both lists shift down together.
                removeItemAt(i);
                deleteCount++;
                // The index steps back so the element that slid into slot i is checked too: with
                // [a,b,c] and a and b checked, a is removed at 0, i returns to 0, and b is removed
                // next.
                i--;
            }
        }

        if (deleteCount == 0) {
            // Shown only when not a single row was removed.
            ToastUtil.show("没有选中的要删除的数据");
        }
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        // Every view type gets the same holder, whatever getItemViewType returns.
        return new ViewHolder(itemView);
    }

    @Override
    protected void bindItemView(BaseViewHolder holder, int position) {
        ViewHolder mHolder = (ViewHolder) holder;
        EmoticonBean bean = items.get(position);
        Glide.with(context).asBitmap().load(bean.getTemplate_url())
                .apply(new RequestOptions().placeholder(R.drawable.bg_emoticon_def).centerCrop()).into(mHolder.photoIMG);
        // The new listener is set before setChecked because setChecked fires whichever listener is
        // installed; on a recycled row the old listener would write into the old row's slot.
        mHolder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // position is the one this row was bound at.
                checkedStates.set(position, isChecked);
                listener.onSelectionChanged(collectSelectedIds(checkedStates));
                // Reports the toggle as a click to the Sensors Data analytics SDK.
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
        mHolder.mCheckBox.setChecked(checkedStates.get(position));
    }


    /**
     * One list is reused: each call clears and refills it, so the listener always gets the same
     * instance and its earlier contents change.
     */
    List<String> selectedIds = new ArrayList<>();


    public List<String> collectSelectedIds(List<Boolean> checkedStates) {
        selectedIds.clear();
        for (int i = 0; i < checkedStates.size(); i++) {
            // For example, states [true,false,true] give the model ids of items 0 and 2, in that
            // order.
            if (checkedStates.get(i)) {
                selectedIds.add(items.get(i).getModel_id());
            }
        }
        return selectedIds;
    }


    public void setListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }


    @Override
    public int getLayoutId() {
        return R.layout.item_emoticon_manage_layout;
    }

    public interface OnCheckedChangeListener {
        void onSelectionChanged(List<String> stringList);
    }


    public class ViewHolder extends BaseViewHolder {
        @BindView(R.id.emoticonIMG)
        ImageView photoIMG;
        @BindView(R.id.emoticonCheckBox)
        CheckBox mCheckBox;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
