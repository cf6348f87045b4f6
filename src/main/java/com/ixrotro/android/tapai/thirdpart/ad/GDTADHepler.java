/*
 * Holds the ad configuration list in one static field and answers which configuration applies to a
 * given show mode and parameter. loadAdConfigs first fills the field from IAppCache. It then
 * requests fresh configs, and on success it replaces the field and writes the result to the cache
 * under the key getCachedAdConfigs reads. findAdConfig and the position helpers only read what
 * loading has stored, so they return null or defaults until a config exists.
 */
package com.ixrotro.android.tapai.thirdpart.ad;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ixrotro.android.tapai.data.cache.IAppCache;
import com.ixrotro.android.tapai.data.http.model.response.AdConfigs;
import com.ixrotro.android.tapai.data.network.HttpApiHelper;
import com.ixrotro.android.tapai.data.network.base.TapaiException;
import com.ixrotro.android.tapai.presenter.base.BaseHtppResponseSubscriber;
import com.ixrotro.android.tapai.presenter.splash.SplashPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class GDTADHepler {
    private static AdConfigs adConfigs;

    public static AdConfigs getAdConfigs() {
        return adConfigs;
    }

    public static void loadAdConfigs() {
        // Once any config is present, from the cache or the network, later calls return here and
        // do nothing.
        if (adConfigs != null) {
            return;
        }
        adConfigs = getCachedAdConfigs();
        HttpApiHelper.getInstance().getApi().getAdConfigs().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new BaseHtppResponseSubscriber() {

                    @Override
                    public void onSuccess(Object resp) {
                        AdConfigs reps = (AdConfigs) resp;
                        handleAdConfigs(reps);
                    }

                    public void handleAdConfigs(AdConfigs reps) {

                        adConfigs = reps;
                        IAppCache.getInstance().put("CACHE_KEY_ADCONFIG", reps);
                        SplashPresenter.loadQuitAd();
                    }

                    @Override
                    public void onFailure(TapaiException e) {
                        // failCount is shared and never reset: failures seen at counts 0 through 4
                        // each call loadAdConfigs again, so at most five retries follow the first
                        // request.
                        if (failCount < 5) {
                            loadAdConfigs();
                        }
                        failCount++;
                    }
                });
    }

    static int failCount = 0;

    public static AdConfigs getCachedAdConfigs() {
        return (AdConfigs) IAppCache.getInstance().get("CACHE_KEY_ADCONFIG");
    }

    public static int getFirstPos(AdConfigs.AdConfigsBean adConfigsBean) {
        // Falls back to 10 when no config applies; getStepSize uses the same default.
        return adConfigsBean == null ? 10 : adConfigsBean.getFirst_pos();
    }

    /**
     *插入广告间隔
     */
    public static int getStepSize(AdConfigs.AdConfigsBean adConfigsBean) {
        return adConfigsBean == null ? 10 : adConfigsBean.getStep_size();
    }

    public static AdConfigs.AdConfigsBean findAdConfig(@NonNull String showMode, @NonNull String showParams) {
        if ((adConfigs != null && !((adConfigs.getAd_configs() == null) || (adConfigs.getAd_configs().size() <= 0)))) {
            List<AdConfigs.AdConfigsBean> configs = adConfigs.getAd_configs();
            int len = configs.size();

            for (int i = 0; i < len; i++) {
                AdConfigs.AdConfigsBean adConfigsBean = configs.get(i);
                if (!showMode.equals(adConfigsBean.getShow_mode())) {
                    continue;
                }
                // Configs whose show mode is "1" or "3" match on mode alone and ignore showParams.
                if ("1".equals(adConfigsBean.getShow_mode())
                        || "3".equals(adConfigsBean.getShow_mode())) {
                    return adConfigsBean;
                }
                // For other modes, a config with no params matches any showParams. An empty
                // showParams matches the first config of that mode that lists params. A non-empty
                // showParams must equal one entry exactly: with mode "2" and params ["a","b"], "b"
                // matches but "c" does not, and the search moves on to the next config.
                List<String> tempParams = adConfigsBean.getShow_params();
                if (tempParams != null && tempParams.size() > 0) {
                    if(TextUtils.isEmpty(showParams)){
                        return adConfigsBean;
                    }
                    for (int j = 0; j < tempParams.size(); j++) {
                        String param = tempParams.get(j);
                        if (param.equals(showParams)) {
                            return adConfigsBean;
                        }
                    }
                }else{
                    return adConfigsBean;
                }

            }
            return null;
        }
        return null;
    }
}
