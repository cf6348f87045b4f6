/*
 * Handles a successful voice-URL response for a tapped message. It parses the array through the
 * adapter, plays the first entry on the stored view, and writes that URL and duration back into
 * the message's comment info. The three fields must be set before the response arrives.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.widget.ImageView;

import com.ixrotro.android.tapai.data.http.httpwrapper.CommResponseHandler;
import com.ixrotro.android.tapai.data.http.model.response.MsgItem;
import com.ixrotro.android.tapai.data.http.model.response.VoiceInfo;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;

class VoiceUrlResponseHandler extends CommResponseHandler {
    /*语音播放视图*/
    ImageView val$playView;
    /*被点击 播放音频的  消息体*/
    MsgItem val$msgItem;
    /*所属适配器*/
    NoticeListAdapter val$adapter;

    @Override
    public void onSuccess(int statusCode, JSONArray response, Map<String, Object> responseHeaders) {
        super.onSuccess(statusCode, response, responseHeaders);
        // Only the first VoiceInfo of the parsed list is used, both for playback and for the
        // stored duration.
        List<VoiceInfo> voiceInfoList = val$adapter.parseVoiceInfoList(response);
        //播放语音，并更新对应消息的评论信息，音频url 、播放时长
        String playUrl = voiceInfoList.get(0).getPlayURL();
        val$adapter.playVoice(val$playView, playUrl);
        // The comment info is updated in place on the message object itself.
        MsgItem.ReplyTarget commentInfo = val$msgItem.getExtend().getComment_info();
        commentInfo.setVoice_url(playUrl);
        commentInfo.setVoice_time(voiceInfoList.get(0).getDuration());
    }
}
