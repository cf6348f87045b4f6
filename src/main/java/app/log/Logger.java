/*
 * Filters Android log output through one shared static threshold; each call writes only when the
 * threshold is at or below that message's priority.
 */
package app.log;

import android.util.Log;

public class Logger {
    /**
     * Defaults to ERROR, so warning and debug messages are dropped.
     */
    public static int logLevel = Log.ERROR;

    public static void setLevel(int level) {
        logLevel = level;
    }

    public static void logError(String tag, String msg) {
        if(logLevel <= Log.ERROR)
            Log.e(tag, msg);
    }

    public static void logWarning(String tag, String msg) {
        if(logLevel <= Log.WARN)
            Log.w(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        if(logLevel <= Log.DEBUG)
            Log.d(tag, msg);
    }

}
