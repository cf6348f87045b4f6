package com.rd.recorder;

/**
 * 内核错误码与应用结果码、提示的对应
 */
class RecorderErrorInfo {
    final int code;
    final int appResult;
    final String message;
    final int lineOffset;

    RecorderErrorInfo(int code, int appResult, String message) {
        this(code, appResult, message, 0);
    }

    RecorderErrorInfo(int code, int appResult, String message, int lineOffset) {
        this.code = code;
        this.appResult = appResult;
        this.message = message;
        this.lineOffset = lineOffset;
    }
}
