/*
 * Turns a reply's org.json tree into plain Java collections: parseJSONObject walks an object's
 * keys and hands each value to parseValue, which recurses into objects and arrays. The result
 * holds only Maps, Lists, null and the scalar values org.json produced, such as String, Integer or
 * Boolean.
 */
package cn.com.beldelix.http.http;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 云端json数据解析
 */
public class HttpDataParse {
    private static final String TAG = "HttpDataParse";

    private Context mApplicationContext = null;

    public HttpDataParse(Context context) {
        if (mApplicationContext == null) {
            mApplicationContext = context.getApplicationContext();
        }
    }

    /**
     * json对象转为Map，嵌套对象转为Map，数组转为List，json null转为null
     */
    public Map<String, Object> parseJSONObject(JSONObject jsonObject) throws JSONException {
        // HashMap does not keep the JSON key order.
        Map<String, Object> data = new HashMap<>();
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            data.put(key, parseValue(jsonObject.get(key)));
        }
        return data;
    }

    /**
     * Example: [1,{"a":true}] becomes List [1, Map{a=true}], and JSON null becomes Java null, so
     * the key stays present with a null value.
     */
    private Object parseValue(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return parseJSONObject((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray jsonArray = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(parseValue(jsonArray.get(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }
}
