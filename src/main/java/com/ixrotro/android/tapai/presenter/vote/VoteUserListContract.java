/*
 * Contract for the vote-user list: the View receives a first VoteGroup, further VoteGroups from
 * later pages, or a load-error signal, and the Presenter adds nothing to the base presenter.
 */
package com.ixrotro.android.tapai.presenter.vote;

import com.ixrotro.android.tapai.data.http.model.response.VoteGroup;
import com.ixrotro.android.tapai.presenter.base.BasePresenter;
import com.ixrotro.android.tapai.presenter.base.BaseView;

public class VoteUserListContract {
    public interface View extends BaseView{
        void showVoteGroup(VoteGroup voteGroup);
        void showMoreVoteGroup(VoteGroup voteGroup);
        void showLoadError();
    }

    public interface Presenter extends BasePresenter<View> {
    }
}
