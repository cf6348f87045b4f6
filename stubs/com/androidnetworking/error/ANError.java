/*
 * Stand-in for Fast Android Networking (com.androidnetworking, not served by a registry): only the
 * members the app calls; OkHttp (the client the app hands to AndroidNetworking.initialize) does the work.
 */
package com.androidnetworking.error;

/** A failed request: the HTTP status (0 when there was no answer or it could not be parsed) and the body. */
public class ANError extends Exception {
    private final int errorCode;
    private final String errorBody;

    public ANError(int errorCode, String errorBody, String errorDetail, Throwable cause) {
        super(errorDetail, cause);
        this.errorCode = errorCode;
        this.errorBody = errorBody;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorBody() {
        return errorBody;
    }
}
