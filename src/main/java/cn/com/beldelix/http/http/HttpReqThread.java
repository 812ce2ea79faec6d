/*
 * Runs one HTTP request off the calling thread and hands the result back through a Handler. The
 * constructor stores the method, URL, params and listener. run sends a POST or GET, parses the
 * reply with HttpDownData and posts the map as a message. The Handler then calls onRequestResult
 * with true and the map, or with false and a "req invalid" map when there is no data.
 */
package cn.com.beldelix.http.http;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.com.beldelix.http.enums.RequestType;
import cn.com.beldelix.http.listener.OnHttpRequestListener;
import cn.com.beldelix.http.utils.HttpLog;
import cn.com.beldelix.http.utils.HttpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Http请求线程
 */
public class HttpReqThread extends Thread {
    private static final String TAG = "HttpReqThread";
    // handler触发，接收应答消息
    private int HANDLE_RESULT = 1;

    private HttpDownData mCloudDownData = null;
    private String mReqUrl, mReqParams;
    private RequestType mRequestType = null;
    private OnHttpRequestListener mOnHttpRequestListener = null;

    public HttpReqThread(Context context,
                         RequestType requestType,
                         String uri,
                         String params,
                         OnHttpRequestListener onHttpRequestListener) {
        mCloudDownData = new HttpDownData(context);
        mRequestType = requestType;
        mReqUrl = uri;
        mReqParams = params;
        mOnHttpRequestListener = onHttpRequestListener;
    }

    @Override
    public void run() {
        super.run();
        setName(TAG);
        HttpLog.e(TAG, "start request clouds");
        String resultData = null;
        // Any other RequestType leaves resultData null. parseData turns that into null, and the
        // handler reports it as a failure.
        if (mRequestType == RequestType.POST) {
            resultData = HttpUtils.sendPostRequest(mReqUrl, mReqParams);
        } else if (mRequestType == RequestType.GET) {
            // GET carries the params in the query string: a url "base" with params "x=1" becomes
            // "base?x=1".
            resultData = HttpUtils.sendGetRequest(String.format("%s?%s", mReqUrl, mReqParams));
        }
        HttpLog.e(TAG, "clouds return：" + resultData);
        // 数据解析
        Map<String, Object> data = mCloudDownData.parseData(resultData);
        HttpLog.e(TAG, "receive jsonData:" + data);
        sendMessage(HANDLE_RESULT, data);
    }

    private void sendMessage(int what, Map<String, Object> data) {
        Message message = mHandler.obtainMessage();
        message.what = what;
        message.obj = data;
        mHandler.sendMessage(message);
    }

    /**
     * Handler(Callback) binds to the Looper of the thread that constructs this object, so the
     * listener runs on that thread and not on the worker. That thread must have a Looper.
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (mOnHttpRequestListener == null) {
                return true;
            }
            // This is the fallback payload for every failure branch below, so the listener never
            // gets a null map from this handler.
            Map<String, Object> requestMap = new HashMap<>();
            requestMap.put("msg", "req invalid");
            if (msg.what == HANDLE_RESULT) {
                if (msg.getData() == null) {
                    mOnHttpRequestListener.onRequestResult(false, requestMap);
                    return true;
                }
                if (msg.obj == null) {
                    mOnHttpRequestListener.onRequestResult(false, requestMap);
                    return true;
                }
                try {
                    Map<String, Object> data = (Map<String, Object>) msg.obj;
                    mOnHttpRequestListener.onRequestResult(true, data);
                } catch (Exception e) {
                    mOnHttpRequestListener.onRequestResult(false, requestMap);
                    e.printStackTrace();
                }
            }
            return true;
        }
    });
}
