/*
 * Shows a list of shared face-plus results, one row per FacePlusResSharebean, with the cover
 * image, gold earned, use count and the sharing user's name and avatar. Every row comes from one
 * layout. ButterKnife fills its views into ViewHolder, and bindItemView fills them from items.
 * Taps on a cover go out through PicToH5Listener with the style id, and taps on the user area open
 * that user's home page.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.TapaiApplication;
import com.ixrotro.android.tapai.data.http.model.response.FacePlusResSharebean;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderClient;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderOptions;
import com.ixrotro.android.tapai.ui.activity.UserHomeActivity;
import com.ixrotro.android.tapai.utils.OnClickListenerWrapper;

import de.hdodenhof.circleimageview.CircleImageView;

public class FacePlusResShareAdapter extends BaseRecycleAdapter<FacePlusResSharebean> {
    private PicToH5Listener picToH5Listener;


    public FacePlusResShareAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so the RecyclerView adds the row itself. The layout
        // comes from getLayoutId, so viewType plays no part.
        View v = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        return new ViewHolder(v);
    }

    @Override
    protected void bindItemView(BaseViewHolder holder, int position) {
        final FacePlusResSharebean shareBean = items.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        // A null entry leaves the recycled row showing whatever it was last bound with.
        if (shareBean != null) {
            viewHolder.tv_gold_coin_income.setText(String.valueOf(shareBean.getGold()));
            viewHolder.tv_people_num.setText(String.valueOf(shareBean.getUse_count()));
            // Name and avatar are set only when a user object exists; the cover, counts and click
            // handlers are set either way.
            if (shareBean.getUser() != null) {
                viewHolder.tv_user_name.setText(shareBean.getUser().getName());
                ImageLoaderClient.getInstance().loadImage(new ImageLoaderOptions.Builder(viewHolder.iv_user_pic, shareBean.getUser().getUser_icon()).crossFade(true).placeholder(R.drawable.moren_img).error(R.drawable.moren_img).build());
            }
            ImageLoaderClient.getInstance().loadImage(new ImageLoaderOptions.Builder(viewHolder.iv_face_plus_image_res, shareBean.getCover_url()).crossFade(true).placeholder(R.drawable.zanwei_350).error(R.drawable.zanwei_350).build());
            // The cover click calls picToH5Listener with no null check, so setPicToH5Listener has
            // to run before rows can be tapped.
            viewHolder.iv_face_plus_image_res.setOnClickListener(new OnClickListenerWrapper() {
                @Override
                protected void onSingleClick(View v) {
                    picToH5Listener.onStyleIdClicked(shareBean.getStyle_id());
                }
            });
            viewHolder.lt_share_user.setOnClickListener(new OnClickListenerWrapper() {
                @Override
                protected void onSingleClick(View v) {
                    // The user is read again at click time from the captured bean, and its uid is
                    // passed as text to UserHomeActivity through the application context.
                    if (shareBean.getUser() != null) {
                        UserHomeActivity.openByUserId(TapaiApplication.getAppContext(), String.valueOf(shareBean.getUser().getUid()));
                    }
                }
            });
        }
    }

    public void setPicToH5Listener(PicToH5Listener picToH5Listener) {
        this.picToH5Listener = picToH5Listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_faceplus_res_share;
    }

    public interface PicToH5Listener {
        void onStyleIdClicked(int styleId);
    }

    /**
     * Fields are public so the binding class in this package can assign them.
     */
    public static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.iv_face_plus_image_res)
        public ImageView iv_face_plus_image_res;
        @BindView(R.id.tv_gold_coin_income)
        public TextView tv_gold_coin_income;
        @BindView(R.id.tv_people_num)
        public TextView tv_people_num;
        @BindView(R.id.tv_user_name)
        public TextView tv_user_name;
        @BindView(R.id.iv_user_pic)
        public CircleImageView iv_user_pic;
        @BindView(R.id.lt_share_user)
        public LinearLayout lt_share_user;
        public ViewHolder(View itemView) {
            super(itemView);
            // Binding in the constructor fills every field before bindItemView first casts and
            // uses the holder. bindViews is protected so a subclass can bind differently.
            bindViews();
        }

        protected void bindViews() {
            ButterKnife.bind(this, itemView);
        }
    }
}
