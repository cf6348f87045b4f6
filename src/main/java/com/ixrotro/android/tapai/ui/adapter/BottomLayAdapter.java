/*
 * Shows BottomLayItem entries as radio buttons, each a quarter of the screen width minus 10dp
 * wide, with the item's title and top drawable. A click checks the clicked button and reports its
 * position through chickListener. The click then unchecks the previously checked button and
 * records the new one. checkedButton and checkedPosition are shared by all rows, so only the most
 * recently clicked button is tracked.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.response.BottomLayItem;
import com.ixrotro.android.tapai.utils.PixUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class BottomLayAdapter extends BaseRecycleAdapter<BottomLayItem> {
    private RadioButton checkedButton;
    private int checkedPosition;
    private int layoutWidth;

    /**
     * Passes a null context. bindItemView reads context, so the context field must be set before
     * any row is bound.
     */
    protected BottomLayAdapter() {
        super(null);
    }

    /**
     * 需要绑定的数据，与创建的，如holder的创建与redcycleview的绑定
     */
    @Override
    protected void bindItemView(BaseViewHolder holder, final int position) {
        LinearLayout layout = holder.findViewById(R.id.item_button_lay);
        layoutWidth = context.getResources().getDisplayMetrics().widthPixels;
        // The width is derived from the screen; for example, a 1080 px wide screen gives 270 px
        // minus dp2px(10).
        layout.setLayoutParams(new LinearLayout.LayoutParams(layoutWidth / 4 - PixUtils.dp2px(10f), LinearLayout.LayoutParams.MATCH_PARENT));
        final RadioButton radioButton = holder.findViewById(R.id.item_RadioButton);
        radioButton.setText(getItems().get(position).getTitleName());
        radioButton.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(items.get(position).getResId()), null, null);
        // Position 0 is checked and recorded whenever it is bound, including rebinds after another
        // button was clicked.
        if (position == 0) {
            radioButton.setChecked(true);
            checkedButton = radioButton;
            checkedPosition = position;
        }
        radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                radioButton.setChecked(true);
                // The listener is called directly, so chickListener must be assigned before any
                // button is clicked.
                chickListener.onButtonClick(position);
                // The old button is cleared only when a different position was clicked, so
                // clicking the checked button again leaves it checked.
                if (checkedButton != null && checkedPosition != position) {
                    checkedButton.setChecked(false);
                }
                checkedButton = radioButton;
                checkedPosition = position;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_bottom_lay;
    }

    public interface ButtonChickListener {
        void onButtonClick(int position);
    }

    public ButtonChickListener chickListener;
}
