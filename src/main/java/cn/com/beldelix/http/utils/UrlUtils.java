/*
 * Reports whether a URL string is an http or https address, using Android's URLUtil.
 */
package cn.com.beldelix.http.utils;

import android.webkit.URLUtil;

/**
 * url校验工具
 */
public class UrlUtils {
    private static final String TAG = "UrlUtils";

    /**
     * 是否http或https的url
     */
    public static boolean isNetworkUrl(String url) {
        // Only the scheme is checked, so the rest of the address is not validated.
        return URLUtil.isNetworkUrl(url);
    }
}
