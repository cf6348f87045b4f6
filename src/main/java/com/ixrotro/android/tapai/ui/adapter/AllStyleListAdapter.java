/*
 * Shows FaceStyle entries as cards with a cover, a name, an optional price and flag badges. It
 * draws a highlight stroke on the selected position and sends an exposure analytics event each
 * time a row is bound. When pageMode is 0, position 0 gets a local drawable cover and no price or
 * flags. Every other row loads its cover from a URL, and its paid, unpurchased, icon and is_share
 * values decide which flags appear. selectedPosition and pageMode are plain fields whose setters
 * send no notification, so new values only appear on rows bound afterwards. maxExposedPosition is
 * shared across binds and separates first views from repeat views.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.response.FaceStyle;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.thirdpart.sensors.SensorsUtil;
import com.ixrotro.android.tapai.ui.custom.autoLayoutWidgets.RoundAutoRelativeLayoutNew;
import com.ixrotro.android.tapai.ui.custom.widget.ShapeImageView;
import com.ixrotro.android.tapai.ui.dialoglayout.flycodialog.FaceStylesDialog;
import com.ixrotro.android.tapai.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * description: face style list adapter
 */

public class AllStyleListAdapter extends BaseRecycleAdapter<FaceStyle> {


    /**
     * Starts at 0, so the first item is highlighted until setSelectedPosition is called and the
     * rows are rebound.
     */
    int selectedPosition=0;

    /**
     * Starts at -1 so that binding position 0 counts as a first exposure.
     */
    int maxExposedPosition=-1;

    /**
     * Only the value 0 is checked; it turns position 0 into the local-drawable entry.
     */
    int pageMode=0;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent,viewType);
    }

    public AllStyleListAdapter(Context context) {
        super(context);
    }

    /**
     * Unlike the base version, this does not attach listeners at creation; the base bindViewHolder
     * attaches them on every bind, so clicks work once a row is bound.
     */
    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);

        // Constructing the holder runs ButterKnife.bind, which fills the @BindView fields declared
        // in ViewHolder.
        BaseViewHolder holder = new ViewHolder(view);

        return holder;
    }

    @Override
    protected void bindItemView(BaseViewHolder h, int position) {

        FaceStyle bean=(FaceStyle)items.get(position);

        String musicName=bean.project_name;

        ViewHolder holder=(ViewHolder)h;

        // The tag holds the position at bind time; it stays stale if items shift without this row
        // being rebound.
        holder.itemView.setTag(Integer.valueOf(position));
        // The transparent background is reset on every bind because recycled holders keep whatever
        // the previous item set.
        holder.coverIMGParent.getDelegate().setBackgroundColor(context.getResources().getColor(R.color.transparent));

        holder.coverIMG.setScaleType(ImageView.ScaleType.FIT_XY);

        holder.musicNameTV.setText(musicName);

        // Hides price and flags and loads cover_url through StringUtil.getDrawableResId instead of
        // as a URL.
        if(getPageMode()==0 && position==0){
            holder.noBuyFlagLay.setVisibility(View.GONE);
            holder.priceTV.setVisibility(View.GONE);
            holder.styleFlagIMG.setVisibility(View.GONE);

            //加载本地drawable
            Glide.with(context).asBitmap().load(StringUtil.getDrawableResId(bean.cover_url))
                    .apply(new RequestOptions().placeholder(R.drawable.img_placeholder_4_videopublish_musiclist)
                            .error(R.drawable.img_placeholder_4_videopublish_musiclist)
                            .dontAnimate())
                    .into(holder.coverIMG);

        }else{
            // Remote cover, with the same placeholder and error drawable as the local case.
            Glide.with(context)
                    .asBitmap().load(bean.cover_url)
                    .apply(new RequestOptions().placeholder(R.drawable.img_placeholder_4_videopublish_musiclist)
                            .error(R.drawable.img_placeholder_4_videopublish_musiclist)
                            .dontAnimate())
                    .into(holder.coverIMG);
            // Paid items show a price and hide the icon flag. The price is pay_price as a float
            // divided by 100; for example, pay_price 1990 gives "￥19.9" and 100 gives "￥1.0".
            if(FaceStylesDialog.isPaid(bean)){
                holder.styleFlagIMG.setVisibility(View.GONE);
                holder.priceTV.setVisibility(View.VISIBLE);
                holder.priceTV.setText("￥"+ ((float)bean.pay_price)/100);

                if(FaceStylesDialog.isUnpurchased(bean)){
                    holder.noBuyFlagLay.setVisibility(View.VISIBLE);
                }else{
                    holder.noBuyFlagLay.setVisibility(View.GONE);
                }
            }else{
                // Free items show no price; the icon flag appears only when bean.icon is non-empty
                // and is loaded from that value.
                holder.noBuyFlagLay.setVisibility(View.GONE);
                holder.priceTV.setVisibility(View.GONE);
                if(StringUtil.isEmpty(bean.icon)){
                    holder.styleFlagIMG.setVisibility(View.GONE);
                }else{
                    holder.styleFlagIMG.setVisibility(View.VISIBLE);
                    Glide.with(context)
                            .asBitmap().load(bean.icon)
                            .apply(new RequestOptions().placeholder(R.drawable.img_placeholder_4_videopublish_musiclist)
                                    .error(R.drawable.img_placeholder_4_videopublish_musiclist)
                                    .dontAnimate())
                            .into(holder.styleFlagIMG);
                }
            }

            // This runs after the paid and free branches, so in this branch the final visibility
            // of noBuyFlagLay depends only on whether getIs_share() equals 1.
            if(bean.getIs_share()==1){
                holder.noBuyFlagLay.setVisibility(View.VISIBLE);
            }else{
                holder.noBuyFlagLay.setVisibility(View.GONE);
            }

        }

        // The values 0, 1 and 3 set the ad badge. Any other value leaves the badge's visibility
        // and image as the recycled holder last had them.
        if(bean.getIs_share()==0){
            holder.styleFlagIMG_ad.setVisibility(View.GONE);
        }else if(bean.getIs_share()==1){
            holder.styleFlagIMG_ad.setVisibility(View.VISIBLE);
            holder.styleFlagIMG_ad.setImageResource(R.drawable.face_kan);
        }else if(bean.getIs_share()==3){
            holder.styleFlagIMG_ad.setVisibility(View.VISIBLE);
            holder.styleFlagIMG_ad.setImageResource(R.drawable.face_xianshi);
        }


        // Only the row equal to selectedPosition gets the colff5d7c stroke; all others get a
        // transparent stroke.
        if(selectedPosition==position){
            holder.coverIMGParent.getDelegate().setStrokeColor(context.getResources().getColor(R.color.colff5d7c));
        }else{
            holder.coverIMGParent.getDelegate().setStrokeColor(context.getResources().getColor(R.color.transparent));
        }

        // Runs on every bind, including rebinds from scrolling back or from notify calls, so one
        // item can be reported many times.
        reportExposure(bean,position);
    }

    /**
     * Builds one style_eposure event per call. show_type is a first exposure when position exceeds
     * the highest position seen so far, otherwise a return exposure. For example, with
     * maxExposedPosition 4, binding 5 reports a first exposure and raises the maximum to 5, and
     * binding 3 afterwards reports a return exposure. style_id falls back to "-1" when empty, and
     * isPay is true only when payed equals 1.
     */
    protected void reportExposure(FaceStyle bean,int position){
        if(bean==null){
            return;
        }
        Map<String,Object> param = new HashMap<>();
        param.put("show_page","首页face+");
        param.put("show_type",position>maxExposedPosition?"首次曝光":"返回曝光");
        param.put("_user_id", UserDataManager.getUserInfo2().getFaceUid());
        param.put("style_id",StringUtil.isEmpty(bean.style_id)?"-1": bean.style_id);
        param.put("isPay",bean.payed==1);
        SensorsUtil.trackEvent("style_eposure", param);
        if(maxExposedPosition<position){
            maxExposedPosition=position;
        }
    }

    /**
     * Stores the value only; the caller must refresh the affected rows for the stroke to move.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Stores the value only; rows already bound keep their old layout until rebound.
     */
    public void setPageMode(int pageMode) {
        this.pageMode = pageMode;
    }

    public int getPageMode() {
        return pageMode;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_face_style;
    }


    /**
     * Its fields are filled and cleared by AllStyleListAdapter$ViewHolder_ViewBinding through
     * ButterKnife.bind in the base constructor.
     */
    public class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        @BindView(R.id.coverIMG)
        ShapeImageView coverIMG;
        @BindView(R.id.coverIMGParent)
        RoundAutoRelativeLayoutNew coverIMGParent;
        @BindView(R.id.musicNameTV)
        TextView musicNameTV;
        @BindView(R.id.priceTV)
        TextView priceTV;
        @BindView(R.id.noBuyFlagLay)
        View noBuyFlagLay;
        @BindView(R.id.styleFlagIMG)
        ImageView styleFlagIMG;
        @BindView(R.id.styleFlagIMG_ad)
        ImageView styleFlagIMG_ad;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
