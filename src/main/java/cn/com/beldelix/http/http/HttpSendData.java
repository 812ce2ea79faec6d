/*
 * Starts background requests. Each call to sendData2Clouds builds a new HttpReqThread with the
 * application context and starts it. The HttpUpData it owns is exposed so callers can build the
 * parameter string before sending.
 */
package cn.com.beldelix.http.http;

import android.content.Context;

import cn.com.beldelix.http.enums.RequestType;
import cn.com.beldelix.http.listener.OnHttpRequestListener;

/**
 * 发送给云端数据处理
 */
public class HttpSendData {
    private static final String TAG = "HttpSendData";

    private Context mApplicationContext = null;
    private HttpUpData mHttpUpData = null;

    public HttpSendData(Context context) {
        if (mApplicationContext == null) {
            mApplicationContext = context.getApplicationContext();
        }
        if (mHttpUpData == null) {
            mHttpUpData = new HttpUpData(mApplicationContext);
        }
    }

    public HttpUpData getHttpUpData() {
        return mHttpUpData;
    }

    /**
     * 发送给信息给云端
     */
    public boolean sendData2Clouds(RequestType requestType,
                                   String reqUrl,
                                   String reqParams,
                                   OnHttpRequestListener onHttpRequestListener) {
        // 启动线程进行云端交互
        return sendData(requestType, reqUrl, reqParams, onHttpRequestListener);
    }

    /**
     * 普通正常请求，信息通过HttpReqThread线程进程交互
     */
    private boolean sendData(RequestType requestType,
                             String reqUrl,
                             String reqParams,
                             OnHttpRequestListener onHttpRequestListener) {
        // Each request gets a fresh thread with its own HttpDownData, and its result is reported
        // only through the listener.
        HttpReqThread httpThread = new HttpReqThread(
                mApplicationContext,
                requestType,
                reqUrl,
                reqParams,
                onHttpRequestListener);
        httpThread.start();
        // True only means the thread was started, not that the request succeeded.
        return true;
    }
}
