package com.ixrotro.android.tapai.modules.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.TapaiApplication;
import com.ixrotro.android.tapai.data.http.HttpDataProviderImpl;
import com.ixrotro.android.tapai.data.http.httpwrapper.CommResponseHandler;
import com.ixrotro.android.tapai.data.http.httpwrapper.ResultType;
import com.ixrotro.android.tapai.data.http.model.request.PostFormRequestParams;
import com.ixrotro.android.tapai.data.http.model.response.CommentPublishResult;
import com.ixrotro.android.tapai.data.http.model.response.GoldEggsInfo;
import com.ixrotro.android.tapai.ui.activity.GoldOperationActivity;
import com.ixrotro.android.tapai.utils.ToastUtil;
import com.ixrotro.android.tapai.utils.gson.GsonUtil;

import org.json.JSONObject;

import java.util.Map;

/**
 * 任务(评论、投票、发布)完成后的金币提示与砸金蛋
 */
public class GoldEggsManager {

    /**
     * 向服务器查询这次任务是否得到金蛋，得到且 showEggs 时打开砸金蛋页
     *
     * @param taskType   任务类型：1 发视频，3 发投票，4 语音评论，5 评论，6 投票
     * @param pageSource 来源页面(统计用)
     */
    public static void checkGoldEggs(final String taskType, final String pageSource, final Context context, final boolean showEggs) {
        PostFormRequestParams params = new PostFormRequestParams("/V1/GoldenEgg/check", ResultType.JsonObj);
        params.addFormParam("type", taskType);
        HttpDataProviderImpl.SINGLETON.request(params, new CommResponseHandler(false) {
            @Override
            public void onSuccess(int statusCode, JSONObject result, Map<String, Object> bundle) {
                GoldEggsInfo eggsInfo = GsonUtil.createGson().fromJson(result.toString(), GoldEggsInfo.class);
                if (!showEggs || eggsInfo == null || TextUtils.isEmpty(eggsInfo.getRecord_id())) {
                    return;
                }
                Intent intent = new Intent(context, GoldOperationActivity.class);
                intent.putExtra("GIFT_TYPE", eggsInfo.getType());
                intent.putExtra("GOLD_EGGS", eggsInfo);
                intent.putExtra("PAGE_SOURCE", pageSource);
                intent.putExtra("GOLD_RULE", result.optString("gold_rule"));
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        });
    }

    /**
     * 发布成功后的砸金蛋，同 checkGoldEggs (查询不需要新手引导标记与标题)
     */
    public static void showGoldEggsDialog(String taskType, String pageSource, Context context, boolean showEggs, boolean guidePublish, String title) {
        checkGoldEggs(taskType, pageSource, context, showEggs);
    }

    /**
     * 任务得到的金币
     */
    public static void showGoldInfo(CommentPublishResult.GoldInfo goldInfo) {
        if (goldInfo == null || TextUtils.isEmpty(goldInfo.getCredits())) {
            return;
        }
        View view = LayoutInflater.from(TapaiApplication.getInstance()).inflate(R.layout.custom_addgold_toast_lay, null, false);
        ((TextView) view.findViewById(R.id.custom_toast_text)).setText("＋" + goldInfo.getCredits() + " 金币");
        ((TextView) view.findViewById(R.id.custom_toast_msg)).setText("任务完成");
        ToastUtil.showView(view, 3000);
    }

    public static void showTip(String tip) {
        ToastUtil.show(tip);
    }
}
