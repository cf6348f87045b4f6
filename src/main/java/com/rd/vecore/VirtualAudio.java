package com.rd.vecore;

import java.util.ArrayList;
import java.util.List;

/**
 * 音频分析
 */
public class VirtualAudio {

    /**
     * 卡点时间回调
     */
    public interface CadenceTimeCallback {
        /**
         * @param cadenceTimes 每个配乐的卡点时刻（毫秒），未build的配乐为null
         */
        void onCadenceTime(List<int[]> cadenceTimes);
    }

    /**
     * 依次分析每个配乐已绑定的内核音频对象，按interval（秒）间隔取卡点
     */
    public static void computeCadenceTime(List<Music> musics, float interval, CadenceTimeCallback callback) {
        List<int[]> result = new ArrayList<>();
        for (Music music : musics) {
            result.add(music.getAudioObject() != null ? music.getAudioObject().getCadenceTime(interval) : null);
        }
        if (callback != null) {
            callback.onCadenceTime(result);
        }
    }
}
