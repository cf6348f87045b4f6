package com.rd.recorder.api;

/**
 * 录音变声效果；ordinal传给内核
 */
public enum AudioFilter {
    NONE,
    MALE,
    FEMALE,
    MONSTER,
    CARTOON
}
