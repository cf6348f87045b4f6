/*
 * Stand-in for the Tencent AAI speech SDK (com.tencent.aai, not served by a registry): a recording failure.
 */
package com.tencent.aai.audio.exception;

public class AudioRecognizerException extends Exception {
    private final AudioRecognizerExceptionType type;

    public AudioRecognizerException(AudioRecognizerExceptionType type) {
        super(String.valueOf(type));
        this.type = type;
    }

    public AudioRecognizerExceptionType getType() {
        return type;
    }
}
