/*
 * Forwards a tag and message unchanged to android.util.Log at warning or info level.
 */
package com.valvorix.video.util;

import android.util.Log;

public final class LogUtils {
    private LogUtils() {}

    public static void LOGW(String tag, String message) {
        Log.w(tag, message);
    }

    public static void LOGI(String tag, String message) {
        Log.i(tag, message);
    }
}
