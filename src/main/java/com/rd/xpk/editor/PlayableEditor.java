package com.rd.xpk.editor;

import android.content.Context;

import com.rd.xpk.editor.modal.AudioObject;
import com.rd.xpk.editor.modal.CustomFilter;
import com.rd.xpk.editor.modal.M;

/**
 * 可播放的编辑器：离屏编辑器与播放View共同的操作
 */
public interface PlayableEditor {

    Context getContext();

    EnhanceVideoEditor getEditor();

    boolean addDataSource(M object);

    boolean addAudioSource(AudioObject object, boolean precede);

    void start();

    void pause();

    boolean isPlaying();

    void reset();

    int getVideoWidth();

    int getVideoHeight();

    boolean setAudioNsLevel(int level);

    int getAudioNsLevel();

    int registerCustomFilter(CustomFilter filter);
}
