package com.ixrotro.android.tapai.ui.adapter.feed;

import com.ixrotro.android.tapai.data.http.httpwrapper.CommResponseHandler;
import com.ixrotro.android.tapai.data.http.model.response.MainPostsInfo;
import com.ixrotro.android.tapai.utils.gson.GsonUtil;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

class VoteStateResponseHandler extends CommResponseHandler {
    VoteItemHolder holder;

    @Override
    public void onSuccess(int code, JSONObject result, Map<String, Object> ext) {
        super.onSuccess(code, result,ext);
        holder.clickedView = null;
        MainPostsInfo info = GsonUtil.createGson().fromJson(result.toString(),MainPostsInfo.class);
        if(info == null){
            return;
        }
        List<MainPostsInfo.Info.VoteOption> voteOptions = info.getInfo().getVote_option();
        if(voteOptions == null || voteOptions.size() <= 0){
            return ;
        }
        boolean isLeftVote = voteOptions.get(0).already_vote;
        if(isLeftVote){
            holder.updateVoteState(true);
        }else{
           boolean isRightVote= voteOptions.get(1).already_vote;
           if(isRightVote){
               holder.updateVoteState(false);
           }
        }
    }
}
