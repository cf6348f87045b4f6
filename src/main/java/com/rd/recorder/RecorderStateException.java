package com.rd.recorder;

import android.os.RemoteException;

/**
 * 录制状态错误，带结果码
 */
public class RecorderStateException extends RemoteException {
    private final int result;

    public RecorderStateException(String message) {
        this(-1, message);
    }

    public RecorderStateException(int result, String message) {
        super(message);
        this.result = result;
    }

    public RecorderStateException(int result, String message, Exception cause) {
        super(message);
        this.result = result;
        initCause(cause);
    }

    public int getResult() {
        return result;
    }
}
