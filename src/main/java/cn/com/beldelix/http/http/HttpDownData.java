/*
 * Turns the raw text the server returns into a map. Empty input, or text that fails to parse as a
 * JSON object, gives null; otherwise the JSONObject is handed to HttpDataParse.
 */
package cn.com.beldelix.http.http;

import android.content.Context;
import android.text.TextUtils;

import cn.com.beldelix.http.utils.HttpLog;

import java.util.Map;

import org.json.JSONObject;

/**
 * 云端返回数据处理
 */
public class HttpDownData {
    private static final String TAG = "HttpDownData";

    private Context mApplicationContext = null;
    private HttpDataParse mHttpDataParse = null;

    public HttpDownData(Context context) {
        if (mApplicationContext == null) {
            mApplicationContext = context.getApplicationContext();
        }
        if (mHttpDataParse == null) {
            mHttpDataParse = new HttpDataParse(mApplicationContext);
        }
    }

    /**
     * This is synchronized, so request threads sharing one instance parse one at a time. Callers
     * must treat a null return as failure.
     */
    public synchronized Map<String, Object> parseData(String resultData) {
        if (TextUtils.isEmpty(resultData)) {
            return null;
        }
        HttpLog.e(TAG, "server return json：" + resultData);
        try {
            JSONObject resultJson = new JSONObject(resultData);
            return mHttpDataParse.parseJSONObject(resultJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
