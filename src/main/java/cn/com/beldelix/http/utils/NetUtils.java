/*
 * Reports whether the device has an active, connected network. getActiveNetworkInfo returns null
 * when there is no network, and that case gives false.
 */
package cn.com.beldelix.http.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具
 */
public class NetUtils {
    private static final String TAG = "NetUtils";

    /**
     * 当前网络是否已连接
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
