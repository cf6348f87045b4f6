/*
 * Opens a product page either in the in-app WebViewActivity or through the Alibc trade SDK's
 * detail page. The SDK is used only for links on either of the two checked domains, when one of
 * the two checked client apps is installed and an item id is given. The choice rests on a
 * substring test of the URL, two installed-app checks and whether itemId is present, and the SDK
 * result is only logged.
 */
package com.ixrotro.android.tapai.thirdpart.alibaba.alitradesdk;

import android.app.Activity;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.model.TradeResult;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.ixrotro.android.tapai.ui.activity.WebViewActivity;
import com.ixrotro.android.tapai.utils.AppInfoUtil;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.ixrotro.android.tapai.utils.StringUtil;

/**
 * 跳转到商品购买的页面
 */
public class AliTradeHelper {
    /**
     * Shared by every openProductUrl call; both outcomes are only logged, so callers never receive
     * a trade result.
     */
    private static final AlibcTradeCallback tradeCallback = new AlibcTradeCallback() {
        @Override
        public void onTradeSuccess(TradeResult tradeResult) {
            LogUtil.error("AliTradeHelper", "onTradeSuccess\uff1a" + tradeResult);
        }

        @Override
        public void onFailure(int code, String msg) {
            LogUtil.error("AliTradeHelper", "onTradeFailed\uff1a\u963f\u91cc\u7535\u5546SDK\u51fa\u9519,\u9519\u8bef\u7801=" + code + " / \u9519\u8bef\u6d88\u606f=" + msg);
        }
    };

    public static void openProductUrl(Activity activity, String productUrl, String itemId) {
        // An empty URL opens nothing.
        if (StringUtil.isEmpty(productUrl)) { return; }
        // A plain substring test, so either domain may appear anywhere in the URL, including its
        // path or query.
        boolean isTaobaoUrl = (productUrl.contains("tmall.com") || productUrl.contains("taobao.com"));
        if (!isTaobaoUrl) { // 非淘宝或天猫类型,使用webview打开
            WebViewActivity.start(productUrl, activity, null);
            return;
        }
        // 如果手机有天猫或淘宝, 调起这些客户端进行购买,否则使用webview打开
        boolean hasTaobao = AppInfoUtil.isAppInstalled("com.taobao.taobao");
        boolean hasTmall = AppInfoUtil.isAppInstalled("com.tmall.wireless");

        if (!hasTaobao && !hasTmall) {
            WebViewActivity.start(productUrl, activity, null);
        } else {
            String clientType = "taobao_scheme";
            // When both apps are installed, this first branch wins and the first scheme is kept.
            if (hasTaobao) {
                clientType = "taobao_scheme";// 普通淘宝
            } else if (hasTmall) {
                clientType = "tmall_scheme";// 手机天猫
            }
            // Without an item id the link opens in the web view even when a client app is
            // installed, since the detail page is keyed by itemId.
            if (StringUtil.isEmpty(itemId)) {
                WebViewActivity.start(productUrl, activity, null);
            } else {
                // 商品详情页面
                //传入商品Id初始化
                AlibcDetailPage detailBasePage = new AlibcDetailPage(itemId);
                //设置页面打开方式
                AlibcShowParams alibcShowParams = new AlibcShowParams(OpenType.Auto, false);
                //设置唤起的客户端
                alibcShowParams.setClientType(clientType);
                // The two null arguments are passed straight to AlibcTrade.show, and its return
                // value appears only in the log.
                LogUtil.error("OpenBuyProductUrlHelper", "------====>AlibcTrade.show, result: " + AlibcTrade.show(
                            activity,
                        detailBasePage,
                            alibcShowParams,
                        null,
                        null,
                            tradeCallback// 交易结果回调
                    ));

            }
        }
    }
}
