/*
 * Builds the form-encoded parameter string that is sent as a GET query or a POST body. Keys and
 * values are URL-encoded as UTF-8 and joined as key=value pairs with '&'.
 */
package cn.com.beldelix.http.http;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 上传云端数据处理
 */
public class HttpUpData {
    private static final String TAG = "HttpUpData";
    private static final String CHARSET = "UTF-8";

    private Context mApplicationContext = null;

    public HttpUpData(Context context) {
        if (mApplicationContext == null) {
            mApplicationContext = context.getApplicationContext();
        }
    }

    /**
     * 请求参数拼接为key=value&key=value，key和value按UTF-8编码
     */
    public String obtainParams(Map<String, Object> reqMap) {
        // A null map yields an empty string, not null.
        if (reqMap == null) {
            return "";
        }
        StringBuilder params = new StringBuilder();
        try {
            // Pairs follow the map's iteration order, so pass a LinkedHashMap when order matters.
            // Example: {"a&b":"c=d","n":1} gives "a%26b=c%3Dd&n=1", and a space becomes '+'.
            for (Map.Entry<String, Object> entry : reqMap.entrySet()) {
                if (params.length() > 0) {
                    params.append('&');
                }
                params.append(URLEncoder.encode(entry.getKey(), CHARSET))
                        .append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), CHARSET));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this only satisfies the
            // checked exception.
            throw new IllegalStateException(e);
        }
        return params.toString();
    }
}
