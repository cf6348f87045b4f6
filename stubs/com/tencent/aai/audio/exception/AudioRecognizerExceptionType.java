/*
 * Stand-in for the Tencent AAI speech SDK (com.tencent.aai, not served by a registry): why recording failed.
 */
package com.tencent.aai.audio.exception;

public enum AudioRecognizerExceptionType {
    AUDIO_RECORD_INIT_FAILED,
    AUDIO_RECORD_START_FAILED,
    AUDIO_RECORD_MULTI_START
}
