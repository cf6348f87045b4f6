/*
 * Callbacks for the template card purchase dialog: the loaded card list, and a notice once a
 * payment has been started.
 */
package com.ixrotro.android.tapai.presenter.facetemplet;

import com.ixrotro.android.tapai.data.http.model.response.TemplateCardListResp;
import com.ixrotro.android.tapai.presenter.base.BasePresenter;
import com.ixrotro.android.tapai.presenter.base.BaseView;

import java.util.List;

public class TemplateCardBuyDialogContract {
    public interface View extends BaseView {
        void onCardsLoaded(List<TemplateCardListResp> cards);
        void onPayStarted(boolean paySuccess);

    }

    public interface Presenter extends BasePresenter<View> {

    }
}
