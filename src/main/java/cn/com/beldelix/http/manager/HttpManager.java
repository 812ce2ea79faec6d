/*
 * Single entry point for requests. A process-wide instance checks the listener, URL and network,
 * then builds the parameter string and hands off to HttpSendData, which runs the request on its
 * own thread. Early failures are reported to the listener synchronously on the caller's thread,
 * before any thread starts.
 */
package cn.com.beldelix.http.manager;

import android.content.Context;
import android.util.Log;

import cn.com.beldelix.http.enums.RequestType;
import cn.com.beldelix.http.http.HttpSendData;
import cn.com.beldelix.http.listener.OnHttpRequestListener;
import cn.com.beldelix.http.utils.NetUtils;
import cn.com.beldelix.http.utils.UrlUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * HTTP请求管理类
 */
public class HttpManager {
    private static final String TAG = "HttpManager";

    private HttpSendData mHttpSendData = null;
    private Context mApplicationContext = null;

    private static volatile HttpManager mHttpManager = null;

    private HttpManager(Context context) {
        if (mApplicationContext == null) {
            mApplicationContext = context.getApplicationContext();
        }
        if (mHttpSendData == null) {
            mHttpSendData = new HttpSendData(mApplicationContext);
        }
    }

    /**
     * The first context passed creates the instance, and later calls ignore their context. Only
     * the application context is kept, so no Activity is held.
     */
    public static synchronized HttpManager getInstance(Context context) {
        if (mHttpManager == null) {
            synchronized (HttpManager.class) {
                if (mHttpManager == null) {
                    mHttpManager = new HttpManager(context.getApplicationContext());
                }
            }
        }
        return mHttpManager;
    }

    /**
     * http请求
     *
     * @param requestType           请求方式
     * @param reqUrl                请求的url
     * @param reqMap                请求的参数
     * @param onHttpRequestListener 结果接收接口
     * @return 是否已发起请求
     */
    public boolean request(RequestType requestType,
                           String reqUrl,
                           Map<String, Object> reqMap,
                           OnHttpRequestListener onHttpRequestListener) {
        // With no listener nothing can be reported, so this is the one failure that returns false
        // without a callback.
        if (onHttpRequestListener == null) {
            Log.e(TAG, "OnHttpRequestListener is null");
            return false;
        }
        Map<String, Object> requestMap = new HashMap<>();
        if (!UrlUtils.isNetworkUrl(reqUrl)) {
            requestMap.put("msg", "req url invalid");
            onHttpRequestListener.onRequestResult(false, requestMap);
            return false;
        }
        if (!isConnectNet()) {
            requestMap.put("msg", "network invalid");
            onHttpRequestListener.onRequestResult(false, requestMap);
            return false;
        }
        // onRequestStart fires only after both checks pass. A listener therefore sees either a
        // start followed by a result from the handler, or a single immediate failure.
        onHttpRequestListener.onRequestStart();
        String param = mHttpSendData.getHttpUpData().obtainParams(reqMap);
        return mHttpSendData.sendData2Clouds(requestType, reqUrl, param, onHttpRequestListener);
    }

    /**
     * 是否连接上网络
     */
    private boolean isConnectNet() {
        return NetUtils.isNetworkAvailable(mApplicationContext);
    }
}
