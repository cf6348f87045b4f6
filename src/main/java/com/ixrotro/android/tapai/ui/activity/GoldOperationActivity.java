/*
 * Runs the golden-egg screen: the user taps an egg, watches a short animation, then sees a
 * physical-prize or coin result. initViews reads the egg record from the launching intent, logs a
 * show event and starts a 60-second timer. Reporting the result with type "1" cancels that timer;
 * if the timer fires first, it closes the screen and reports type "2" instead. finish removes the
 * pending timer, so a closed screen cannot fire it later.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.roundview.RoundRelativeLayout;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.HttpDataProviderImpl;
import com.ixrotro.android.tapai.data.http.httpwrapper.CommResponseHandler;
import com.ixrotro.android.tapai.data.http.httpwrapper.ResultType;
import com.ixrotro.android.tapai.data.http.model.request.PostFormRequestParams;
import com.ixrotro.android.tapai.data.http.model.response.GoldEggsInfo;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderClient;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderOptions;
import com.ixrotro.android.tapai.thirdpart.sensors.SensorsUtil;
import com.ixrotro.android.tapai.ui.base.BaseActivity;
import com.ixrotro.android.tapai.utils.AppHandler;
import com.ixrotro.android.tapai.utils.NetworkUtil;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 砸金蛋操作页面
 */
public class GoldOperationActivity extends BaseActivity {
    /**
     * Replaced in initViews by the GIFT_TYPE intent extra, which is null when that extra is
     * absent.
     */
    private String giftType="1";
    @BindView(R.id.go_message)
    RoundRelativeLayout goMessage;
    @BindView(R.id.parent_lay)
    LinearLayout parentLay;
    @BindView(R.id.gold_nub)
    TextView goldNub;//金币数量

    @BindView(R.id.gold_succeed_im)
    ImageView goldSucceedIm;
    @BindView(R.id.gold_eggs_after)
    LinearLayout goldEggsAfter;
    @BindView(R.id.gold_info)
    TextView goldInfo;
    @BindView(R.id.gold_after_text)
    TextView goldAfterText;
    @BindView(R.id.gold_last_bg)
    ImageView goldLastBg;
    @BindView(R.id.gold_back)
    ImageView goldBack;
    @BindView(R.id.gold_info_physical_im)
    ImageView goldInfoPhysicalIm;
    @BindView(R.id.physical_last_bg)
    ImageView physicalLastBg;
    @BindView(R.id.gold_physical)
    LinearLayout goldPhysical;
    @BindView(R.id.gold_eggs_click)
    FrameLayout goldEggsClick;
    @BindView(R.id.gold_eggs_gif)
    GifImageView goldEggsGif;
    @BindView(R.id.gold_eggs_before)
    FrameLayout goldEggsBefore;
    /**
     * Package-visible so FinishAndReceiveEggTask can read the record id; initViews dereferences
     * it, so the GOLD_EGGS extra must be present.
     */
    GoldEggsInfo eggsInfo;
    private GifDrawable gifDrawable;

    private String pageSource;
    private String goldRule;

    @Override
    protected void initViews() {
        pageName = "";
        giftType = getIntent().getStringExtra("GIFT_TYPE");
        eggsInfo = (GoldEggsInfo) getIntent().getSerializableExtra("GOLD_EGGS");
        pageSource = getIntent().getStringExtra("PAGE_SOURCE");
        goldRule = getIntent().getStringExtra("GOLD_RULE");
        // Type "1" is logged as a physical prize and "2" as gold coins; any other type logs
        // nothing.
        if ("1".equals(eggsInfo.getType())) {
            SensorsUtil.trackShowEgg(pageSource,"实物",eggsInfo.getAct_id(),eggsInfo.getRecord_id());
        } else if("2".equals(eggsInfo.getType())) {
            SensorsUtil.trackShowEgg(pageSource,"金币",eggsInfo.getAct_id(),eggsInfo.getRecord_id());
        }
        startAutoFinishTimer();
    }

    /**
     * Runs 60 s after launch unless cancelled by a type "1" report or by finish.
     */
    Runnable autoFinishTask = new Runnable() {
        @Override
        public void run() {
            finish();
            if(!TextUtils.isEmpty(eggsInfo.getRecord_id())){//超时自动调接口
                receiveEgg(eggsInfo.getRecord_id(),"2");
            }
        }
    };

    /**
     * Static bridge so other classes in this package can reach the private instance receiveEgg.
     */
    static void receiveEgg(GoldOperationActivity activity, String recordId, String type) {
        activity.receiveEgg(recordId, type);
    }

    private void startAutoFinishTimer() {
        // 60 * 1000L = 60000 ms; the long literal keeps the product in long arithmetic.
        AppHandler.postDelayed(autoFinishTask, 60*1000L);
    }

    /**
     * Reads the activity's eggsInfo rather than a parameter; showResult is only called with that
     * same object, so both agree.
     */
    private boolean isPhysicalPrize() {
        return (eggsInfo != null && "1".equals(eggsInfo.getType()));
    }

    private void showResult(GoldEggsInfo info){
        if (info==null)return;
        // Offline, the failure view is shown and no report is sent, so the timer stays armed and
        // later reports type "2".
        if (!NetworkUtil.isNetworkAvailable(this)){
            goldEggsAfter.setVisibility(View.VISIBLE);
            goldPhysical.setVisibility(View.GONE);
            goldNub.setVisibility(View.GONE);
            goldSucceedIm.setBackgroundResource(R.drawable.gold_chick_failure);
            goldAfterText.setText("很遗憾，你什么也没有砸中~再接再厉哦！");
        } else {
            if (isPhysicalPrize()) {//实物
                goldEggsAfter.setVisibility(View.GONE);
                goldPhysical.setVisibility(View.VISIBLE);

                // The prefix is drawn in white and the prize description in #ffc312, using inline
                // HTML font tags.
                goldInfo.setText(Html.fromHtml("<font color='#ffffff'> 砸中</font><font color='#ffc312'> "+ info.getPrize_desc() +"</font>"));
                if (info.getIcon()!=null) {
                    ImageLoaderClient.getInstance().loadImage(new ImageLoaderOptions.Builder(goldInfoPhysicalIm,info.getIcon())
                            .crossFade(true)
                            .placeholder(R.drawable.comm_img_def_bg)
                            .error(R.drawable.comm_img_def_bg)
                            .build());
                }
                rotateViewBg(physicalLastBg);
            } else {
                goldEggsAfter.setVisibility(View.VISIBLE);
                goldPhysical.setVisibility(View.GONE);
                goldAfterText.setText(info.getPrize_desc());
                // A name of "0" counts as no coins won and shows the failure image; otherwise, for
                // example, name "50" shows "+ 50" with the success image.
                if ("0".equals(info.getName())) {
                    goldNub.setVisibility(View.GONE);
                    goldSucceedIm.setBackgroundResource(R.drawable.gold_chick_failure);
                } else {
                    goldNub.setVisibility(View.VISIBLE);
                    goldSucceedIm.setBackgroundResource(R.drawable.gold_chick_succeed);
                    goldNub.setText("+ "+info.getName());
                }
            }
            // Reporting with type "1" also cancels the auto-finish timer, so the timeout report
            // cannot follow.
            if(!TextUtils.isEmpty(info.getRecord_id())){
                receiveEgg(info.getRecord_id(),"1");//砸金成功回调
            }
        }
        // The rotating background runs in both the offline and the online branch.
        rotateViewBg(goldLastBg);
        if ("1".equals(info.getType())) {
            SensorsUtil.trackSmashEgg(pageSource,"实物",info.getAct_id(),info.getRecord_id());
        } else if("2".equals(info.getType())) {
            SensorsUtil.trackSmashEgg(pageSource,"金币",info.getAct_id(),info.getRecord_id());
        }
    }

    private void showEggAnimation() {
        try{
            goldEggsClick.setVisibility(View.VISIBLE);
            goldEggsBefore.setVisibility(View.GONE);
            // If the GIF cannot be loaded, the stack trace is printed; the tapped egg is already
            // hidden and the frame shows no GIF.
            gifDrawable = new GifDrawable(getApplicationContext().getResources(), R.drawable.chick_gold_eggs);
            goldEggsGif.setImageDrawable(gifDrawable);
        }catch (IOException e){
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gold_operation;
    }

    @OnClick({R.id.go_message,R.id.gold_back,R.id.gold_btnMessage,R.id.gold_eggs_before})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.go_message://消息中心
                MsgCenterActivity.launch(this,"2");
                break;
            case R.id.gold_back://返回
                finish();
                break;
            case R.id.gold_btnMessage://金币商城
                GoldShopActivity.start(this, "/V1/Shop");
                break;
            case R.id.gold_eggs_before:
                showEggAnimation();
                delayShowResult();
                break;
        }
    }

    /**
     * Gives the GIF one second (1000 ms) before stopping it and swapping in the result view.
     */
    private void delayShowResult() {
        AppHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (gifDrawable.isPlaying()) {
                    gifDrawable.stop();
                }
                // Skips the result if the view field has already been cleared.
                if (goldEggsClick == null) return;
                goldEggsClick.setVisibility(View.GONE);
                showResult(eggsInfo);
            }
        },1000);
    }

    private void receiveEgg(String recordId, String type){
        // Posts record_id and type as form fields; no response data is used here.
        PostFormRequestParams params = new PostFormRequestParams("/V1/GoldenEgg/receive", ResultType.None);
        params.addFormParam("record_id", recordId);
        params.addFormParam("type", type);
        HttpDataProviderImpl.SINGLETON.request(params, new CommResponseHandler());
        // Only a successful smash ("1") stops the timer; a timeout report ("2") comes from the
        // timer itself.
        if("1".equals(type)){//砸金成功关闭倒计时
            AppHandler.removeCallbacks(autoFinishTask);
        }
    }

    /**
     * 设置视图无限旋转
     *
     * @param view
     */
    public void rotateViewBg(View view) {
        // Spins from 0 to 360 degrees around the view's centre over 5000 ms, repeating forever;
        // REVERSE mode swings it back the other way on every other cycle.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        view.setAnimation(rotate);
        rotate.setDuration(5000);
        rotate.setFillAfter(false);
        rotate.setRepeatCount(Animation.INFINITE);//设置无限循环
        rotate.setRepeatMode(Animation.REVERSE);
    }

    @Override
    public void finish() {
        super.finish();
        // Closing the screen any way, including the back button, cancels a pending timeout, so no
        // late type "2" report is sent.
        if(autoFinishTask!=null){
            AppHandler.removeCallbacks(autoFinishTask);
        }
    }
}
