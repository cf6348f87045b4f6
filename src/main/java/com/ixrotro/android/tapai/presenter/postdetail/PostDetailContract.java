package com.ixrotro.android.tapai.presenter.postdetail;

import android.widget.ImageView;

import com.ixrotro.android.tapai.data.http.model.response.AdInfoBean;
import com.ixrotro.android.tapai.data.http.model.response.EmoticonSearchBean;
import com.ixrotro.android.tapai.data.http.model.response.FaceStyle;
import com.ixrotro.android.tapai.data.http.model.response.ShieldStatusResp;
import com.ixrotro.android.tapai.modules.emoticon.EmoticonBean;
import com.ixrotro.android.tapai.presenter.base.BasePresenter;
import com.ixrotro.android.tapai.presenter.face.BaseFaceView;

import java.util.List;

public class PostDetailContract {

    public interface View extends BaseFaceView {

        void showFaceStyles(List<FaceStyle> data);

        void showCollected(EmoticonBean emotion);

        void showSearchResult(List<EmoticonSearchBean> emoticons);

        /** 变脸表情生成好了 */
        void onFaceGenerated(String emoticonUrl);

        /**
         * 获取当前选中展示的表情
         */
        EmoticonBean getCurrentEmoticon();

        void onShieldSuccess();

        void onShieldFailed();

        void onUnshieldSuccess();

        void onUnshieldFailed();

        void showShieldStatus(ShieldStatusResp resp, ImageView ivShield, int imgRes, int textRes);

        void onShieldStatusFailed();

        void showAd(AdInfoBean data);
    }

    public interface Presenter extends BasePresenter<PostDetailContract.View> {

    }
}
