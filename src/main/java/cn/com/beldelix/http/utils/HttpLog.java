/*
 * Forwards error messages to Android's log at error level under the caller's tag.
 */
package cn.com.beldelix.http.utils;

import android.util.Log;

/**
 * http日志输出
 */
public class HttpLog {
    private static final String TAG = "HttpLog";

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
